/*
 * Singleton module for share plugins. It forwards share content, as a Hashtable without null
 * entries, to the plugin with a given id or to the first one loaded.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceShare;

import java.util.Map;

/**
 * 分享插件
 */
public class RSDKShare extends RSDKModule<InterfaceShare> {
    private static final RSDKShare INSTANCE = new RSDKShare();

    public static RSDKShare getInstance() {
        return INSTANCE;
    }

    public void share(String pluginId, Map<String, String> info) {
        InterfaceShare plugin = getPlugin(pluginId);
        // An unknown or null id shares nothing and logs nothing.
        if (plugin != null) {
            plugin.share(toHashtable(info));
        }
    }

    /**
     * 未指定插件时用第一个分享插件
     */
    public void share(Map<String, String> info) {
        // Returns after the first plugin, so at most one share happens per call.
        for (InterfaceShare plugin : getPlugins()) {
            plugin.share(toHashtable(info));
            return;
        }
    }
}
