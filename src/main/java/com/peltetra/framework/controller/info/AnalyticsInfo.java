/*
 * A plain mutable holder that all the analytics methods of RSDKPlatformInterface take. It has no
 * constructor logic and no checks: each setter stores the reference it is given, and each getter
 * returns it. A field that was never set reads as null. Since one class serves every analytics
 * call, each caller fills only the fields it has.
 */
package com.peltetra.framework.controller.info;

/**
 * 统计数据：游戏角色、区服、订单、新手引导及自定义事件的信息
 */
public class AnalyticsInfo {
    private String gameUserID;
    private String gameUserName;
    private String roleLevel;
    private String roleVipLevel;
    private String zoneID;
    private String zoneName;
    /**
     * Kept as a string; no format is parsed or enforced here.
     */
    private String registTimestamp;
    private String subAppId;
    private String orderID;
    /**
     * The price, count, coin and currency values are strings too, so no number conversion or range
     * check happens in this class.
     */
    private String price;
    private String productCount;
    private String coinNum;
    private String productType;
    private String currency;
    /**
     * Free-form text, passed through unchanged like every other field.
     */
    private String step;
    private String customEventName;
    /**
     * Also free-form; this class gives it no structure.
     */
    private String other;

    public String getGameUserID() {
        return gameUserID;
    }

    public void setGameUserID(String gameUserID) {
        this.gameUserID = gameUserID;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRegistTimestamp() {
        return registTimestamp;
    }

    public void setRegistTimestamp(String registTimestamp) {
        this.registTimestamp = registTimestamp;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public void setCustomEventName(String customEventName) {
        this.customEventName = customEventName;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
