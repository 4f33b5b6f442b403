/*
 * Singleton module for social plugins. Friend invites go to a plugin chosen by id or to the first
 * loaded. callFunction without an id calls a method by name on the first plugin.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceSocial;

import java.util.HashMap;

/**
 * 社交插件
 */
public class RSDKSocial extends RSDKModule<InterfaceSocial> {
    private static final RSDKSocial INSTANCE = new RSDKSocial();

    public static RSDKSocial getInstance() {
        return INSTANCE;
    }

    /**
     * 未指定插件时调用第一个社交插件的同名方法
     */
    public void callFunction(String functionName, RSDKParam param) {
        // Takes the first id in load order and returns at once. With no plugins nothing is called.
        // If that plugin lacks the method, invoke logs it, and other plugins are not tried.
        for (String pluginId : getPluginId()) {
            callFunction(pluginId, functionName, param);
            return;
        }
    }

    public void inviteFriend(String pluginId, HashMap<String, String> info) {
        InterfaceSocial plugin = getPlugin(pluginId);
        if (plugin != null) {
            // Null values in info are left out of the table; info itself must not be null.
            plugin.inviteFriend(toHashtable(info));
        }
    }

    /**
     * 未指定插件时用第一个社交插件
     */
    public void inviteFriend(HashMap<String, String> info) {
        for (InterfaceSocial plugin : getPlugins()) {
            plugin.inviteFriend(toHashtable(info));
            return;
        }
    }
}
