// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase, written for this
// project, with only the members the app calls: a purchase as the stand-in store (standin.PlayStore)
// hands it out, i.e. its JSON (orderId, packageName, productId, purchaseTime, purchaseState 0 =
// paid, purchaseToken) and the store's signature of that JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        // Bad JSON throws IllegalArgumentException here, while the library's constructor throws
        // the checked JSONException.
        try {
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("purchase is not JSON: " + originalJson, e);
        }
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    /** States of a purchase (the one the app compares with). */
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    /** The answer of BillingClient.queryPurchases: a response code and the purchases owned. */
    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        /** The purchases owned and not yet consumed; null when the query failed. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }

        @Override
        public String toString() {
            return "PurchasesResult{responseCode=" + responseCode + ", purchases=" + purchasesList + "}";
        }
    }
}
