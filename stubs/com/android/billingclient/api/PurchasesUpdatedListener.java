// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener,
// written for this project, with only the member the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** The end of a purchase flow; purchases is null when nothing was bought. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
