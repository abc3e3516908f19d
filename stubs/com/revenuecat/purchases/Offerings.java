/*
 * Stand-in for the RevenueCat billing SDK, which this app cannot reach here: called members only,
 * written from this app's callers. It always answers unpaid: no entitlement, no offerings, and
 * every purchase fails.
 */
package com.revenuecat.purchases;

import java.util.List;

/** Never received from the stand-in, which has no store; here for the types alone. */
public class Offerings {

    private Offering current;

    public Offering getCurrent() {
        return current;
    }

    public static class Offering {

        private List<Package> availablePackages;

        public List<Package> getAvailablePackages() {
            return availablePackages;
        }
    }
}
