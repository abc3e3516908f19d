/*
 * Stand-in for the RevenueCat billing SDK, which this app cannot reach here: called members only,
 * written from this app's callers. It always answers unpaid: no entitlement, no offerings, and
 * every purchase fails.
 */
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {

    public static class Builder {

        public Builder(Activity activity, Package packageToPurchase) {
        }

        public PurchaseParams build() {
            return new PurchaseParams();
        }
    }
}
