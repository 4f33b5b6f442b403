package com.gh.platform.dto;

import com.android.billingclient.api.SkuDetails;

/**
 * One item of the Google Play item list (request 405): the item id of the order request, the store
 * product id, the game's item id, the texts shown, the price text ("coin", e.g. "USD 0.99", starting
 * with "currency" and one separator) and the icon address; skuDetails is the store's product once
 * matched (GoogleBillingAction, 406).
 */
public class GHGpPayItem {
    /**
     * Three separate ids: id for the order request, productid for Google Play, gameItemId for the
     * game. They are not interchangeable.
     */
    private String id;
    private String productid;
    private String gameItemId;
    private String description;
    private String activeDescription;
    /**
     * The price text starts with the currency and one separator, so the amount begins at
     * currency.length() + 1. For example, "USD 0.99" with "USD" gives 3 + 1 = 4, which leaves
     * "0.99".
     */
    private String coin;
    private String currency;
    private String icon;
    /**
     * Null until the store product is matched, so check it before starting a purchase.
     */
    private SkuDetails skuDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getGameItemId() {
        return gameItemId;
    }

    public void setGameItemId(String gameItemId) {
        this.gameItemId = gameItemId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActiveDescription() {
        return activeDescription;
    }

    public void setActiveDescription(String activeDescription) {
        this.activeDescription = activeDescription;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
