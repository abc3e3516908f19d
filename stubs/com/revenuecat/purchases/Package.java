/*
 * Stand-in for the RevenueCat billing SDK, which this app cannot reach here: called members only,
 * written from this app's callers. It always answers unpaid: no entitlement, no offerings, and
 * every purchase fails.
 */
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

/** Never received from the stand-in, which has no store; here for the types alone. */
public class Package {

    private StoreProduct product;

    public StoreProduct getProduct() {
        return product;
    }
}
