/*
 * Singleton module that sends each push call to every loaded push plugin, in load order; there is
 * no plugin id to pick just one.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfacePush;

import java.util.ArrayList;

/**
 * 推送插件：每个调用转给所有推送插件
 */
public class RSDKPush extends RSDKModule<InterfacePush> {
    private static final RSDKPush INSTANCE = new RSDKPush();

    public static RSDKPush getInstance() {
        return INSTANCE;
    }

    public void startPush() {
        // Loops run over a copy of the plugin list, and with none loaded each call does nothing.
        // An exception from one plugin ends the loop before the remaining plugins.
        for (InterfacePush plugin : getPlugins()) plugin.startPush();
    }

    public void closePush() {
        for (InterfacePush plugin : getPlugins()) plugin.closePush();
    }

    public void setAlias(String alias) {
        // The alias and tag arguments are passed unchanged, so every plugin receives the same
        // string or list object.
        for (InterfacePush plugin : getPlugins()) plugin.setAlias(alias);
    }

    public void delAlias(String alias) {
        for (InterfacePush plugin : getPlugins()) plugin.delAlias(alias);
    }

    public void setTags(ArrayList<String> tags) {
        for (InterfacePush plugin : getPlugins()) plugin.setTags(tags);
    }

    public void delTags(ArrayList<String> tags) {
        for (InterfacePush plugin : getPlugins()) plugin.delTags(tags);
    }
}
