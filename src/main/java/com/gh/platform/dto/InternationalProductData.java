package com.gh.platform.dto;

/**
 * One product of the international price list (PriceInternationalizationAction, callback 7): the
 * store's price text, currency code and price in micros, the price as a number and the game's item
 * id (productNo).
 */
public class InternationalProductData {
    /**
     * The store's formatted price, for display only; use microsPrice or priceAmount for numbers.
     */
    private String price;
    private String currency;
    /**
     * Price in micros: one unit is 1,000,000 micros, so "1990000" is 1.99 in the given currency.
     */
    private String microsPrice;
    private String priceAmount;
    /**
     * The game's item id, not the store's; match products to items with this.
     */
    private String productNo;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMicrosPrice() {
        return microsPrice;
    }

    public void setMicrosPrice(String microsPrice) {
        this.microsPrice = microsPrice;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(String priceAmount) {
        this.priceAmount = priceAmount;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }
}
