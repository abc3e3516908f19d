/*
 * Stand-in for the RevenueCat billing SDK, which this app cannot reach here: called members only,
 * written from this app's callers. It always answers unpaid: no entitlement, no offerings, and
 * every purchase fails.
 */
package com.revenuecat.purchases;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

public class Purchases {

    private static Purchases sharedInstance;

    public static void setLogLevel(LogLevel logLevel) {
    }

    public static void configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases();
    }

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        callback.onReceived(new CustomerInfo());
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        callback.onError(new PurchasesError("No store: offerings are not available"));
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        callback.onError(new PurchasesError("No store: the purchase did not go through"), false);
    }
}
