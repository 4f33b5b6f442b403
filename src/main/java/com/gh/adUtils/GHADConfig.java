/*
 * Holds the keys and flags used for ad and event tracking, set through chainable setters that each
 * return this and read back through getters. The appsflyerDevKey starts from ADBase.AppsFlyerKey,
 * which is read when each instance is built. The admob fields are only set in groups by
 * setAdmobConversionKey, and the chartboost key and signature only together.
 */
package com.gh.adUtils;

import com.gh.ad.config.ADBase;

public class GHADConfig {
    private String appsflyerDevKey = ADBase.AppsFlyerKey;
    private String admobConversionKey;
    private String admobLabel;
    private String admobValue;
    /**
     * Defaults to false; only the four-argument setAdmobConversionKey changes it.
     */
    private boolean admobIsRepateable;
    private String chartboostAppKey;
    private String chartboostAppSignature;

    /**
     * @return the appsflyerDevKey
     */
    public String getAppsflyerDevKey() {
        return appsflyerDevKey;
    }

    /**
     * @param appsflyerDevKey the appsflyerDevKey to set
     */
    public GHADConfig setAppsflyerDevKey(String appsflyerDevKey) {
        this.appsflyerDevKey = appsflyerDevKey;
        return this;
    }

    public String getAdmobConversionKey() {
        return admobConversionKey;
    }

    /**
     * Sets key, label and value but leaves admobIsRepateable as it was: false on a fresh instance,
     * or whatever the four-argument overload last stored.
     */
    public GHADConfig setAdmobConversionKey(String admobConversionKey, String admobLabel, String admobValue) {
        this.admobConversionKey = admobConversionKey;
        this.admobLabel = admobLabel;
        this.admobValue = admobValue;
        return this;
    }

    public GHADConfig setAdmobConversionKey(String admobConversionKey, String admobLabel, String admobValue, boolean isRepateable) {
        this.admobConversionKey = admobConversionKey;
        this.admobLabel = admobLabel;
        this.admobValue = admobValue;
        this.admobIsRepateable = isRepateable;
        return this;
    }

    public GHADConfig setChartboostAppKey(String chartboostAppKey, String chartboostAppSignature) {
        this.chartboostAppKey = chartboostAppKey;
        this.chartboostAppSignature = chartboostAppSignature;
        return this;
    }

    public String getAdmobLabel() {
        return admobLabel;
    }

    public String getAdmobValue() {
        return admobValue;
    }

    public boolean isAdmobIsRepateable() {
        return admobIsRepateable;
    }

    public String getChartboostAppKey() {
        return chartboostAppKey;
    }

    public String getChartboostAppSignature() {
        return chartboostAppSignature;
    }

    /**
     * Prints every field, including keys and signature, with strings wrapped in single quotes; a
     * null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "GHADConfig{" +
                "appsflyerDevKey='" + appsflyerDevKey + '\'' +
                ", admobConversionKey='" + admobConversionKey + '\'' +
                ", admobLabel='" + admobLabel + '\'' +
                ", admobValue='" + admobValue + '\'' +
                ", admobIsRepateable=" + admobIsRepateable +
                ", chartboostAppKey='" + chartboostAppKey + '\'' +
                ", chartboostAppSignature='" + chartboostAppSignature + '\'' +
                '}';
    }
}
