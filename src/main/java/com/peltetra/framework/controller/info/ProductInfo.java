/*
 * Holds the fields of one purchase as strings, set one by one, and turns them into the key-value
 * table used for payment. For productType, currency, privateData and other, toMap is the only
 * reader. The map it returns keeps unset fields as null values. When that map goes through
 * RSDKIAP.payForProduct, RSDKModule.toHashtable drops those entries, so the plugin never sees keys
 * that were not set.
 */
package com.peltetra.framework.controller.info;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付商品信息
 */
public class ProductInfo {
    /**
     * Kept as text like every field here. Nothing in this class parses or checks it, so the plugin
     * gets exactly what the caller set, in whatever format.
     */
    private String price;
    private String productId;
    private String productName;
    private String coinNum;
    private String productCount;
    private String productType;
    private String zoneId;
    private String gameUserId;
    private String roleUserName;
    private String roleLevel;
    private String roleVipLevel;
    private String currency;
    private String privateData;
    private String other;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getRoleUserName() {
        return roleUserName;
    }

    public void setRoleUserName(String roleUserName) {
        this.roleUserName = roleUserName;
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

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * 订单参数表，键名与 RSDKChecker.checkOrders 相同；返回的表可再添加参数
     */
    public Map<String, String> toMap() {
        // A new map is built on each call, so entries a caller adds afterwards affect neither this
        // object nor later calls. Fields never set go in as null values, which HashMap accepts.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Product_Price", price);
        map.put("Product_Id", productId);
        map.put("Product_Name", productName);
        map.put("Coin_Num", coinNum);
        map.put("Product_Count", productCount);
        map.put("Product_Type", productType);
        // Keys do not follow field names here: zoneId goes out as Server_Id, gameUserId as Role_Id
        // and roleUserName as Role_Name. Renaming a field must keep its key, or the order table
        // changes.
        map.put("Server_Id", zoneId);
        map.put("Role_Id", gameUserId);
        map.put("Role_Name", roleUserName);
        map.put("Role_Level", roleLevel);
        map.put("Role_Vip_Level", roleVipLevel);
        map.put("Currency", currency);
        map.put("Private_Data", privateData);
        map.put("Other", other);
        return map;
    }
}
