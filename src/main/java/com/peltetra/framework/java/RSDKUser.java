/*
 * Singleton module for user plugins. Login goes to a plugin chosen by id or to the first loaded.
 * Game role info reaches a plugin only if the plugin has a matching public method.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;

import java.lang.reflect.Method;

/**
 * 用户插件（登录、切换账号、客服等）
 */
public class RSDKUser extends RSDKModule<InterfaceUser> {
    private static final RSDKUser INSTANCE = new RSDKUser();

    public static RSDKUser getInstance() {
        return INSTANCE;
    }

    /**
     * 用指定插件登录；serverId、oauthServer 留给需要的插件，当前插件不使用
     */
    public void login(String pluginId, String serverId, String oauthServer) {
        InterfaceUser plugin = getPlugin(pluginId);
        // An unknown or null id starts no login and logs nothing.
        if (plugin != null) {
            plugin.login();
        }
    }

    /**
     * 未指定插件时用第一个用户插件登录
     */
    public void login(String serverId, String oauthServer) {
        // Only the earliest-loaded user plugin logs in; with none loaded, the call returns
        // quietly.
        for (InterfaceUser plugin : getPlugins()) {
            plugin.login();
            return;
        }
    }

    /**
     * 插件有公开方法 setGameUserInfo(GameUserInfo) 时交给它
     */
    public static void setGameUserInfo(String pluginId, GameUserInfo info) {
        // Static, so it works on the singleton directly. A null or unknown id returns without
        // error.
        InterfaceUser plugin = INSTANCE.getPlugin(pluginId);
        if (plugin == null) {
            return;
        }
        try {
            // Found by reflection, so plugins need nothing beyond InterfaceUser. getMethod needs a
            // public method whose parameter type is exactly GameUserInfo.
            Method method = plugin.getClass().getMethod("setGameUserInfo", GameUserInfo.class);
            method.invoke(plugin, info);
        } catch (NoSuchMethodException e) {
            // 插件不需要角色信息
        } catch (Exception e) {
            // Any other failure, including an exception inside the plugin method (wrapped as
            // InvocationTargetException), is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
