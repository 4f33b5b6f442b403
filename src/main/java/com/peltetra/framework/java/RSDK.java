/*
 * Builds the plugin system from a properties file in the app's assets. Every key except plugins
 * becomes developer info. Each class named in plugins is created with its (Context) constructor
 * and registered, under the id it reports, in each module whose interface it implements. The
 * module singletons hold the plugins, and release empties all six. initPluginSystem calls release
 * first, so a second call replaces the plugin set instead of adding to it.
 */
package com.peltetra.framework.java;

import android.content.Context;
import android.util.Log;

import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.InterfacePush;
import com.peltetra.framework.InterfaceShare;
import com.peltetra.framework.InterfaceSocial;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 插件系统：按随应用发布的 assets/rsdk_config.properties 加载插件。
 * 其中 plugins 为逗号分隔的插件类名（类有 (Context) 构造方法），其余各项为开发者配置（Wrapper.getDeveloperInfo）
 */
public class RSDK {
    private static final String TAG = "RSDK";
    private static final String CONFIG_FILE = "rsdk_config.properties";
    private static final RSDK INSTANCE = new RSDK();

    public static RSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 读取配置并创建插件。插件的初始化结果由插件随后通过各 Wrapper 报告
     */
    public void initPluginSystem(Context context, String appKey, String appSecret, String privateKey, String authLoginServer) {
        // Clearing first makes every call start from empty modules. Without it, plugins from an
        // earlier call would stay, and a repeated id would just be overwritten by addPlugin.
        release();
        PluginWrapper.init(context);
        Hashtable<String, String> developerInfo = new Hashtable<String, String>();
        Properties config = new Properties();
        // A missing or unreadable file is only logged: config stays empty, so developer info is
        // empty, no plugin loads, and the method still returns normally. The reader is UTF-8
        // because Properties.load on a raw stream reads ISO 8859-1.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
        }
        for (String key : config.stringPropertyNames()) {
            if (!"plugins".equals(key)) {
                // Values are trimmed, so trailing spaces in the file never reach
                // Wrapper.getDeveloperInfo. Keys are used as written.
                developerInfo.put(key, config.getProperty(key).trim());
            }
        }
        // Developer info and the login server are set before any plugin is created, so a plugin
        // constructor that reads them sees the values of this call.
        Wrapper.setDeveloperInfo(developerInfo);
        UserWrapper.setLoginServerIP(authLoginServer);
        // Example: plugins = a.B, ,c.D loads a.B, then c.D. The blank item and the spaces are
        // skipped. With no plugins key, the empty default gives no class. Load order here becomes
        // the order of each module's plugin map.
        for (String className : config.getProperty("plugins", "").split(",")) {
            if (!className.trim().isEmpty()) {
                loadPlugin(context, className.trim());
            }
        }
    }

    private void loadPlugin(Context context, String className) {
        Object plugin;
        try {
            // A missing class, no usable (Context) constructor, or a constructor that throws is
            // logged and skips only this plugin; the rest still load.
            plugin = Class.forName(className).getDeclaredConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e(TAG, "cannot load plugin " + className, e);
            return;
        }
        Log.d(TAG, "plugin loaded: " + className);
        // The checks are independent. An object implementing several interfaces is registered in
        // every matching module, under the id it reports for each.
        if (plugin instanceof InterfaceUser) {
            RSDKUser.getInstance().addPlugin(((InterfaceUser) plugin).getPluginId(), (InterfaceUser) plugin);
        }
        if (plugin instanceof InterfaceIAP) {
            RSDKIAP.getInstance().addPlugin(((InterfaceIAP) plugin).getPluginId(), (InterfaceIAP) plugin);
        }
        if (plugin instanceof InterfaceShare) {
            RSDKShare.getInstance().addPlugin(((InterfaceShare) plugin).getPluginId(), (InterfaceShare) plugin);
        }
        if (plugin instanceof InterfaceSocial) {
            RSDKSocial.getInstance().addPlugin(((InterfaceSocial) plugin).getPluginId(), (InterfaceSocial) plugin);
        }
        if (plugin instanceof InterfacePush) {
            RSDKPush.getInstance().addPlugin(((InterfacePush) plugin).getPluginId(), (InterfacePush) plugin);
        }
        if (plugin instanceof InterfaceAnalytics) {
            RSDKAnalytics.getInstance().addPlugin(((InterfaceAnalytics) plugin).getPluginId(), (InterfaceAnalytics) plugin);
        }
    }

    /**
     * 卸下所有插件
     */
    public void release() {
        // Only the plugin maps are emptied; listeners set on the modules stay in place.
        RSDKUser.getInstance().clearPlugins();
        RSDKIAP.getInstance().clearPlugins();
        RSDKShare.getInstance().clearPlugins();
        RSDKSocial.getInstance().clearPlugins();
        RSDKPush.getInstance().clearPlugins();
        RSDKAnalytics.getInstance().clearPlugins();
    }

    public void setDebug(boolean debug) {
        // Only push and analytics plugins get the flag. It is not stored, so plugins loaded
        // afterwards do not receive an earlier setting.
        for (InterfacePush plugin : RSDKPush.getInstance().getPlugins()) plugin.setDebugMode(debug);
        for (InterfaceAnalytics plugin : RSDKAnalytics.getInstance().getPlugins()) plugin.setDebugMode(debug);
    }

    public static String getSubAppId() {
        // Comes from the developer info of the last initPluginSystem call. A missing key gives an
        // empty string rather than null.
        String value = Wrapper.getDeveloperInfo().get("sub_app_id");
        return value == null ? "" : value;
    }

    public static String getChannelAppId() {
        // Same lookup as getSubAppId, for the channel_app_id key.
        String value = Wrapper.getDeveloperInfo().get("channel_app_id");
        return value == null ? "" : value;
    }
}
