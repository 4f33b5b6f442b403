/*
 * Holds the developer config as one static table. Plugins read it through getValue, which returns
 * a default for a missing key.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * 开发者配置：随应用发布的 rsdk_config.properties 中除插件列表外的各项
 */
public class Wrapper {
    /**
     * Starts empty, so lookups before setDeveloperInfo return their defaults.
     */
    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

    public static void setDeveloperInfo(Hashtable<String, String> developerInfo) {
        // Replaces the reference; later changes to the passed table are seen by lookups.
        sDeveloperInfo = developerInfo;
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    public static String getChannelId() {
        return getValue("channel_id", "");
    }

    /**
     * 渠道参数中的子应用 id，未配置时返回 defaultValue
     */
    public static String getChannelParm_r_sub_app_id(String defaultValue) {
        return getValue("r_sub_app_id", defaultValue);
    }

    /**
     * A missing key gives the default; with no "channel_id", getChannelId returns "".
     */
    static String getValue(String key, String defaultValue) {
        String value = sDeveloperInfo.get(key);
        return value == null ? defaultValue : value;
    }
}
