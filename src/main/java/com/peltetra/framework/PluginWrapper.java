/*
 * Keeps the host context and a list of plugin lifecycle callbacks in static state, and passes each
 * host lifecycle event to every registered callback in registration order. The list has its own
 * lock, and dispatch loops over a copy taken under it, so a callback may register another without
 * a ConcurrentModificationException; the new one first hears the next event. init clears the list,
 * so callbacks registered before it are lost.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件的运行环境：宿主 Activity、主线程，以及把宿主生命周期转给插件注册的回调
 */
public class PluginWrapper {
    private static Context sContext;
    /**
     * Bound to the main looper when the class loads, so it can be created from any thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<IActivityCallback> sActivityCallbacks = new ArrayList<IActivityCallback>();

    /**
     * 由 RSDK.initPluginSystem 调用，之前注册的生命周期回调一并清除
     */
    public static void init(Context context) {
        sContext = context;
        synchronized (sActivityCallbacks) {
            sActivityCallbacks.clear();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 在主线程执行：当前就是主线程时立即执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; elsewhere it runs later,
        // so callers must not expect its effects on return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    /**
     * 总是投递到主线程，在当前调用返回之后执行
     */
    public static void postOnMainThread(Runnable runnable) {
        // Defers even on the main thread, so the current callback finishes before the runnable
        // starts.
        sMainHandler.post(runnable);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        synchronized (sActivityCallbacks) {
            // Duplicates are not checked: the same object added twice hears each event twice.
            sActivityCallbacks.add(callback);
        }
    }

    private static List<IActivityCallback> callbacks() {
        synchronized (sActivityCallbacks) {
            // The copy is made under the lock and looped over outside it, so callbacks run without
            // holding the lock.
            return new ArrayList<IActivityCallback>(sActivityCallbacks);
        }
    }

    public static void onStart() {
        // An exception from one callback stops the callbacks after it from hearing this event.
        for (IActivityCallback callback : callbacks()) callback.onStart();
    }

    public static void onRestart() {
        for (IActivityCallback callback : callbacks()) callback.onRestart();
    }

    public static void onResume() {
        for (IActivityCallback callback : callbacks()) callback.onResume();
    }

    public static void onPause() {
        for (IActivityCallback callback : callbacks()) callback.onPause();
    }

    public static void onStop() {
        for (IActivityCallback callback : callbacks()) callback.onStop();
    }

    public static void onDestroy() {
        for (IActivityCallback callback : callbacks()) callback.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback callback : callbacks()) callback.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : callbacks()) callback.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every callback gets every request code and must check for its own.
        for (IActivityCallback callback : callbacks()) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback callback : callbacks()) callback.onWindowFocusChanged(hasFocus);
    }
}
