/*
 * Carries one analytics event from the plugin to the host: an event name and a map of parameters.
 * The three constants are predefined event names callers can put in eventName.
 */
package com.gh.sdk.util;

import java.util.Map;

/**
 * 插件交给宿主的广告事件（插件回调码 18）：事件名与参数
 */
public class ADEvent {

    public static final String LOGIN = "af_login";
    public static final String PURCHASE = "af_purchase";
    public static final String REVENUE = "af_revenue";

    private String eventName;
    /**
     * May be null; ADUtil.firebaseEvents and ADJustUtil.event both treat a null map as no
     * parameters.
     */
    private Map<String, Object> eventMap;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, Object> getEventMap() {
        return eventMap;
    }

    public void setEventMap(Map<String, Object> eventMap) {
        this.eventMap = eventMap;
    }
}
