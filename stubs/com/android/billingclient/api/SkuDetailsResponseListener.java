// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsResponseListener,
// written for this project, with only the member the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
