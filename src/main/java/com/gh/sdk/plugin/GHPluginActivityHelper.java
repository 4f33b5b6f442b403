/*
 * Turns requests to open plugin screens into Intents for the proxy GHSDKActivity, each carrying
 * the target class name as an extra. The overloads taking a class name build that Intent directly
 * and attach at most one kind of payload, while the overloads taking an Intent rewrite an explicit
 * Intent aimed at a plugin class. Every path ends in start, which picks startActivity,
 * startActivityForResult or a new-task launch from the Context type and the request code.
 */
package com.gh.sdk.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gh.sdk.activity.GHSDKActivity;

import java.util.HashMap;

/**
 * 通过代理 GHSDKActivity 打开插件 Activity：插件类名放在 PROXY_CLASS_NAME，参数放在 PROXY_INTENT_DATA。
 */
public class GHPluginActivityHelper {

    public static final String PROXY_CLASS_NAME = "PROXY_CLASS_NAME";
    public static final String PROXY_INTENT_DATA = "PROXY_INTENT_DATA";

    public static void startActivity(Context context, String className) {
        start(context, createIntent(context, className), -1);
    }

    /**
     * The map goes in as a Serializable extra under PROXY_INTENT_DATA, so its keys and values must
     * be serializable for the launch to succeed.
     */
    public static void startActivity(Context context, String className, HashMap map) {
        Intent intent = createIntent(context, className);
        intent.putExtra(PROXY_INTENT_DATA, map);
        start(context, intent, -1);
    }

    public static void startActivity(Context context, String className, String json) {
        Intent intent = createIntent(context, className);
        intent.putExtra(PROXY_INTENT_DATA, json);
        start(context, intent, -1);
    }

    /**
     * Unlike the map and json overloads, the bundle's entries are merged into the top-level extras
     * rather than stored under PROXY_INTENT_DATA; a null bundle just opens the class with no
     * payload.
     */
    public static void startActivity(Context context, String className, Bundle bundle) {
        Intent intent = createIntent(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent, -1);
    }

    /**
     * 插件内部以 new Intent(context, 插件Activity.class) 跳转，换成代理 Activity 打开
     */
    public static void startActivity(Context context, Intent intent) {
        start(context, toProxyIntent(context, intent), -1);
    }

    /**
     * The result reaches the caller only when context is an Activity; with any other Context start
     * launches in a new task and the request code is dropped.
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        start(context, toProxyIntent(context, intent), requestCode);
    }

    private static Intent createIntent(Context context, String className) {
        Intent intent = new Intent(context, GHSDKActivity.class);
        intent.putExtra(PROXY_CLASS_NAME, className);
        return intent;
    }

    /**
     * Only the class name, the extras and the flags carry over; the action, data and categories of
     * the plugin Intent are not copied.
     */
    private static Intent toProxyIntent(Context context, Intent pluginIntent) {
        ComponentName component = pluginIntent.getComponent();
        if (component == null) {
            // 不是插件 Activity 的 Intent，原样打开
            return pluginIntent;
        }
        Intent intent = createIntent(context, component.getClassName());
        if (pluginIntent.getExtras() != null) {
            intent.putExtras(pluginIntent.getExtras());
        }
        intent.addFlags(pluginIntent.getFlags());
        return intent;
    }

    /**
     * A negative requestCode, such as the -1 passed by every plain overload, means no result is
     * expected.
     */
    private static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a Context
            // that is not an Activity, such as the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
