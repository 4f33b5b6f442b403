// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.FirebaseCrashlytics, written
// for this project, with only the members the app calls. No network: values are logged under the
// tag "FirebaseCrashlytics" and recorded in standin.Events.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId: " + id);
        standin.Events.add("Crashlytics", "setUserId " + id);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, "setCustomKey: " + key + "=" + value);
        standin.Events.add("Crashlytics", "setCustomKey " + key + "=" + value);
    }
}
