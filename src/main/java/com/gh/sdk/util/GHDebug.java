/*
 * Writes debug text to Logcat under one fixed tag; debugs formats a method call with its named
 * arguments, turning objects other than strings, numbers and booleans into JSON through fastjson
 * and falling back to plain concatenation if that throws.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * 调试输出（Logcat，tag GHSDK）
 */
public class GHDebug {

    private static final String TAG = "GHSDK";

    public static void debug(Context context, String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void debug(Context context, String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    /**
     * 输出方法名与参数，每个参数为 {名字, 值}
     */
    public static void debugs(Context context, String method, Object[]... params) {
        StringBuilder sb = new StringBuilder(method);
        for (Object[] param : params) {
            // Null or empty pairs are skipped, and a pair with only a name prints as name= with
            // nothing after; e.g. debugs(ctx, "login", {"uid", 7}, {"ok"}) logs "login uid=7 ok=".
            if (param == null || param.length == 0) {
                continue;
            }
            sb.append(" ").append(param[0]).append("=");
            sb.append(param.length > 1 ? toText(param[1]) : "");
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * 会员登录时以账号、密码切换调试输出；此处调试输出始终开启，没有要切换的
     */
    public static void toggleDebug(Context context, String account, String password) {
    }

    private static String toText(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return "" + value;
        }
        try {
            return JSON.toJSONString(value);
        } catch (Exception e) {
            return "" + value;
        }
    }
}
