// Stand-in for Google Play Billing's com.android.billingclient.api.BillingFlowParams, written for
// this project, with only the members the app calls: the product to buy, and the account and
// developer ids the app passes along (kept, not used by the stand-in store).
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final String accountId;
    private final String developerId;

    private BillingFlowParams(SkuDetails skuDetails, String accountId, String developerId) {
        this.skuDetails = skuDetails;
        this.accountId = accountId;
        this.developerId = developerId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getAccountId() {
        return accountId;
    }

    String getDeveloperId() {
        return developerId;
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private String accountId;
        private String developerId;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setDeveloperId(String developerId) {
            this.developerId = developerId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, accountId, developerId);
        }
    }
}
