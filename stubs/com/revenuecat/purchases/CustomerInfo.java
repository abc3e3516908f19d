/*
 * Stand-in for the RevenueCat billing SDK, which this app cannot reach here: called members only,
 * written from this app's callers. It always answers unpaid: no entitlement, no offerings, and
 * every purchase fails.
 */
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** What the stand-in knows of a customer: no subscription and no entitlement. */
public class CustomerInfo {

    public Set<String> getActiveSubscriptions() {
        return Collections.emptySet();
    }

    public Map<String, EntitlementInfo> getEntitlements() {
        return Collections.emptyMap();
    }

    public static class EntitlementInfo {

        public boolean isActive() {
            return false;
        }
    }
}
