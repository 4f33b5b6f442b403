// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib, written for this project, with only the
// members the app calls (HYFirebaseMessagingService, ADUtil and the app's own AppsFlyerLib$1). No network:
// calls are logged under the tag "AppsFlyerLib", and each event is recorded in standin.Events. This class must have no anonymous or inner
// classes, since javac would name one AppsFlyerLib$1, which is the app's own class.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS_NAME = "appsflyer-data";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** The conversion listener (obfuscated name, read by AppsFlyerLib$1). */
    public static AppsFlyerConversionListener ॱˊ;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.d(TAG, "updateServerUninstallToken: " + token);
        standin.Events.add("AppsFlyer", "updateServerUninstallToken " + token);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent: " + eventName + " " + eventValues);
        standin.Events.add("AppsFlyer", "logEvent " + eventName + " "
                + (eventValues == null ? null : new java.util.TreeMap<String, Object>(eventValues)));
    }

    /** Stores value under key in the SharedPreferences "appsflyer-data". */
    static void access$3300(Context context, String key, String value) {
        Log.d(TAG, "store " + key + "=" + value);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Reports the attribution data gathered so far. */
    static void access$3400(Map<?, ?> attribution) {
        Log.d(TAG, "attribution: " + attribution);
    }
}
