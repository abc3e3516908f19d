/*
 * Stand-in for the RevenueCat billing SDK, which this app cannot reach here: called members only,
 * written from this app's callers. It always answers unpaid: no entitlement, no offerings, and
 * every purchase fails.
 */
package com.revenuecat.purchases.models;

public class StoreProduct {

    private Price price;

    public Price getPrice() {
        return price;
    }

    public static class Price {

        private String formatted;

        public String getFormatted() {
            return formatted;
        }
    }
}
