/*
 * Passes a debug call for the given method name straight on to GHDebug.debugs.
 */
package com.gh.sdk.ex.util;

import android.content.Context;

import com.gh.sdk.util.GHDebug;

/**
 * 调试输出，转交 GHDebug
 */
public class DebugUtil {

    public static void debugs(Context context, String method) {
        GHDebug.debugs(context, method);
    }
}
