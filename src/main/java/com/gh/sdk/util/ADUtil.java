/*
 * Reports events to AppsFlyer through a lazily created instance and to Firebase Analytics through
 * static methods. firebaseEvents turns every map value into text before logging, while the fixed
 * login and purchase events use Firebase's standard event names "login" and "purchase".
 */
package com.gh.sdk.util;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * 事件上报：AppsFlyer 与 Firebase Analytics
 */
public class ADUtil {

    private static ADUtil instance;

    private ADUtil() {
    }

    /**
     * Only afEvent needs this instance; the Firebase methods are static and are called on the
     * class.
     */
    public static ADUtil getADUtil(Context context) {
        if (instance == null) {
            instance = new ADUtil();
        }
        return instance;
    }

    /**
     * AppsFlyer 事件
     */
    public void afEvent(Context context, String eventName, Map<String, Object> eventValue) {
        // The map is handed to AppsFlyer as is, so values keep their own types.
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
    }

    /**
     * Firebase 事件，参数值以文字上报
     */
    public static void firebaseEvents(Context context, String eventName, Map<String, Object> eventValue) {
        Bundle bundle = new Bundle();
        if (eventValue != null) {
            for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                // Every value becomes a string, so the Integer 3 is sent as "3" and null as
                // "null"; Firebase never gets numeric parameters from this method.
                bundle.putString(entry.getKey(), "" + entry.getValue());
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    public static void fireBaseLoginEvent(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("login", new Bundle());
    }

    public static void fireBasePayEvent(Context context, int point) {
        Bundle bundle = new Bundle();
        // Unlike firebaseEvents, the point is logged as an int under the key "value".
        bundle.putInt("value", point);
        FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle);
    }
}
