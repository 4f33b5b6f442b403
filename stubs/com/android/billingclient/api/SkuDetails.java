// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetails, written for this
// project, with only the members the app calls: a product of the store as the stand-in store
// (standin.PlayStore) describes it in JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    SkuDetails(String originalJson) {
        this.originalJson = originalJson;
        // Bad JSON throws IllegalArgumentException, while the library throws JSONException, and an
        // empty productId is accepted here.
        try {
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("product details are not JSON: " + originalJson, e);
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getTitle() {
        return json.optString("title");
    }

    /** The price as the store shows it, with its currency sign, e.g. "$0.99". */
    public String getPrice() {
        return json.optString("price");
    }

    /** ISO 4217 code of the price's currency, e.g. "USD". */
    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    /** The price in millionths of the currency unit, e.g. 990000 for 0.99. */
    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
