// Stand-in for Adjust's com.adjust.sdk.Adjust, written for this project, with only the members the
// app calls. No network: events and the push token are logged under the tag "Adjust" and recorded in
// standin.Events.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public final class Adjust {
    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent: " + event);
        standin.Events.add("Adjust", "trackEvent " + event);
    }

    public static void setPushToken(String token, Context context) {
        Log.d(TAG, "setPushToken: " + token);
        standin.Events.add("Adjust", "setPushToken " + token);
    }
}
