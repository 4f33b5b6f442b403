/*
 * Singleton module for payment plugins. It forwards order parameters, converted to a Hashtable
 * without null entries, to a plugin chosen by id or to the first one loaded.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceIAP;

import java.util.Map;

/**
 * 支付插件
 */
public class RSDKIAP extends RSDKModule<InterfaceIAP> {
    private static final RSDKIAP INSTANCE = new RSDKIAP();

    public static RSDKIAP getInstance() {
        return INSTANCE;
    }

    public void payForProduct(String pluginId, Map<String, String> productInfo) {
        InterfaceIAP plugin = getPlugin(pluginId);
        // An unknown or null id sends no order and logs nothing.
        if (plugin != null) {
            plugin.payForProduct(toHashtable(productInfo));
        }
    }

    /**
     * 未指定插件时用第一个支付插件
     */
    public void payForProduct(Map<String, String> productInfo) {
        // The body returns after the first plugin, so only the earliest-loaded payment plugin is
        // used. With none loaded, nothing happens.
        for (InterfaceIAP plugin : getPlugins()) {
            plugin.payForProduct(toHashtable(productInfo));
            return;
        }
    }
}
