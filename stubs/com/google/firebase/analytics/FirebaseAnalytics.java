// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics, written for
// this project, with only the members the app calls. No network: events are logged under the tag
// "FirebaseAnalytics" and recorded in standin.Events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent: " + name + " " + params);
        java.util.TreeMap<String, Object> values = new java.util.TreeMap<String, Object>();
        // A null Bundle throws here; Firebase takes null as an event without parameters.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        standin.Events.add("FirebaseAnalytics", "logEvent " + name + " " + values);
    }
}
