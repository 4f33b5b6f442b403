/*
 * Base of the six plugin modules. Each subclass singleton keeps its plugins in an
 * insertion-ordered map keyed by plugin id, guarded by the instance lock, and passes plugin
 * results to one listener. Plugin methods are reached either through typed calls in the subclasses
 * or by name through reflection. A method found by name must be public and take either no
 * parameter or one RSDKParam. The list getters return copies, so callers can iterate while plugins
 * are added or cleared.
 */
package com.peltetra.framework.java;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一类插件（用户、支付、分享、社交、推送、统计）的公共部分：按插件 id 保存插件，
 * 把插件结果交给监听，并按名称调用插件的公开方法（无参数，或一个 RSDKParam 参数）
 */
public abstract class RSDKModule<T> {
    private static final String TAG = "RSDKModule";
    /**
     * LinkedHashMap keeps load order, which getPlugins and getPluginId return and which the
     * first-plugin calls in subclasses rely on. A repeated id replaces the value but keeps its
     * original position.
     */
    private final Map<String, T> plugins = new LinkedHashMap<String, T>();
    private RSDKListener listener;

    synchronized void addPlugin(String pluginId, T plugin) {
        plugins.put(pluginId, plugin);
    }

    synchronized void clearPlugins() {
        plugins.clear();
    }

    synchronized T getPlugin(String pluginId) {
        // A null id returns null before the lookup, so callers treat it like an unknown id.
        return pluginId == null ? null : plugins.get(pluginId);
    }

    synchronized ArrayList<T> getPlugins() {
        // Returns a snapshot, so no lock is held while callers run plugin code, and later map
        // changes do not disturb a loop in progress.
        return new ArrayList<T>(plugins.values());
    }

    /**
     * 已加载的插件 id，按配置顺序
     */
    public synchronized ArrayList<String> getPluginId() {
        return new ArrayList<String>(plugins.keySet());
    }

    public void setListener(RSDKListener listener) {
        this.listener = listener;
    }

    /**
     * 插件报告的结果，交给 setListener 设置的监听
     */
    public void onActionResult(int code, String msg) {
        // The field is read once into a local so that the null check and the call use the same
        // listener, even if setListener runs in between.
        RSDKListener current = listener;
        if (current != null) {
            current.onCallBack(code, msg);
        } else {
            // Without a listener the result is only logged; it is not kept for a listener set
            // later.
            Log.w(TAG, "no listener for code " + code + ": " + msg);
        }
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        T plugin = getPlugin(pluginId);
        // True if either form exists, no-argument or RSDKParam. A null or unknown plugin id gives
        // false.
        return plugin != null && (findMethod(plugin, functionName, true) != null || findMethod(plugin, functionName, false) != null);
    }

    public void callFunction(String pluginId, String functionName) {
        invoke(pluginId, functionName, null);
    }

    public void callFunction(String pluginId, String functionName, RSDKParam param) {
        invoke(pluginId, functionName, param);
    }

    public String callStringFunction(String pluginId, String functionName) {
        return toString(invoke(pluginId, functionName, null));
    }

    public String callStringFunction(String pluginId, String functionName, RSDKParam param) {
        return toString(invoke(pluginId, functionName, param));
    }

    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener) {
        // Runs synchronously: the listener is called on this thread before the method returns. It
        // gets null when the plugin or method is missing or the method returned null. A null
        // listener throws only after the plugin call has run.
        listener.onCallBack(callStringFunction(pluginId, functionName));
    }

    public void callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener, RSDKParam param) {
        listener.onCallBack(callStringFunction(pluginId, functionName, param));
    }

    /**
     * 调用插件的同名方法：有参数时优先用带 RSDKParam 的形式，没有参数时优先用无参形式
     */
    private Object invoke(String pluginId, String functionName, RSDKParam param) {
        T plugin = getPlugin(pluginId);
        if (plugin == null) {
            Log.w(TAG, "no plugin " + pluginId + " for " + functionName);
            return null;
        }
        // Example: callFunction(id, "f", p) on a plugin with only f() falls back to f() and drops
        // p. callFunction(id, "f") on a plugin with only f(RSDKParam) calls it with a null
        // argument.
        boolean withParam = param != null;
        Method method = findMethod(plugin, functionName, withParam);
        if (method == null) {
            withParam = !withParam;
            method = findMethod(plugin, functionName, withParam);
        }
        if (method == null) {
            Log.w(TAG, "plugin " + pluginId + " does not support " + functionName);
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, so a non-public method
            // of that name counts as unsupported. The result is the method's return value, or null
            // for void.
            return withParam ? method.invoke(plugin, param) : method.invoke(plugin);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the plugin method is rethrown unchecked, with the
            // plugin's own exception as the cause instead of the reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Object plugin, String name, boolean withParam) {
        try {
            return withParam ? plugin.getClass().getMethod(name, RSDKParam.class) : plugin.getClass().getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String toString(Object result) {
        // Other types become text through String.valueOf, so an Integer 3 gives "3". Null stays
        // null and does not become the text "null".
        return result == null ? null : String.valueOf(result);
    }

    /**
     * 插件接收 Hashtable，其中不能有 null 值，null 值的项被略去
     */
    static Hashtable<String, String> toHashtable(Map<String, String> map) {
        // Hashtable throws NullPointerException on null keys or values, so those entries are
        // filtered out: {a=1, b=null} becomes {a=1}. A null map still throws.
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                table.put(entry.getKey(), entry.getValue());
            }
        }
        return table;
    }
}
