// Stand-in for Google Play Billing's com.android.billingclient.api.ConsumeResponseListener,
// written for this project, with only the member the app calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
