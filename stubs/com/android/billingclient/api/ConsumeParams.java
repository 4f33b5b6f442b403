// Stand-in for Google Play Billing's com.android.billingclient.api.ConsumeParams, written for this
// project, with only the members the app calls: the token of the purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    private final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
