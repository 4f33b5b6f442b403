/*
 * Holds the advertising keys read from the plugin's adkey JSON: one AppsFlyer key and four AdMob
 * conversion settings, all strings except the repeatable flag. It has only plain getters and
 * setters.
 */
package com.gh.sdk.util;

/**
 * 广告 key（AppsFlyer、AdMob），插件以 JSON 存在配置 adkey 中
 */
public class ADKey {

    private String appsFlyerKey;
    private String admobConversionKey;
    private String admobValue;
    private String admobLabel;
    /**
     * Defaults to false when never set; its getter is named isAdmobIsRepateable.
     */
    private boolean admobIsRepateable;

    public String getAppsFlyerKey() {
        return appsFlyerKey;
    }

    public void setAppsFlyerKey(String appsFlyerKey) {
        this.appsFlyerKey = appsFlyerKey;
    }

    public String getAdmobConversionKey() {
        return admobConversionKey;
    }

    public void setAdmobConversionKey(String admobConversionKey) {
        this.admobConversionKey = admobConversionKey;
    }

    public String getAdmobValue() {
        return admobValue;
    }

    public void setAdmobValue(String admobValue) {
        this.admobValue = admobValue;
    }

    public String getAdmobLabel() {
        return admobLabel;
    }

    public void setAdmobLabel(String admobLabel) {
        this.admobLabel = admobLabel;
    }

    public boolean isAdmobIsRepateable() {
        return admobIsRepateable;
    }

    public void setAdmobIsRepateable(boolean admobIsRepateable) {
        this.admobIsRepateable = admobIsRepateable;
    }
}
