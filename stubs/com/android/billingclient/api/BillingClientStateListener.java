// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClientStateListener,
// written for this project, with only the members the app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
