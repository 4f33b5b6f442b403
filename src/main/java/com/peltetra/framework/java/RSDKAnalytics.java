/*
 * Singleton module for analytics plugins. logEvent sends an event to the plugin with the given id,
 * after turning the parameters into a Hashtable.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.HashMap;

/**
 * 统计插件
 */
public class RSDKAnalytics extends RSDKModule<InterfaceAnalytics> {
    private static final RSDKAnalytics INSTANCE = new RSDKAnalytics();

    public static RSDKAnalytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String pluginId, String eventId, HashMap<String, String> params) {
        // An unknown or null id drops the event without a log. params must not be null, since
        // toHashtable iterates it; null values inside it are left out.
        InterfaceAnalytics plugin = getPlugin(pluginId);
        if (plugin != null) {
            plugin.logEvent(eventId, toHashtable(params));
        }
    }
}
