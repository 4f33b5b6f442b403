// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging, written for this
// project, with only the members the app calls. No network: topic changes are logged under the tag
// "FirebaseMessaging" (the start prints them).
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here; Firebase returns a Task.
     */
    public void subscribeToTopic(String topic) {
        Log.d(TAG, "subscribeToTopic: " + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        Log.d(TAG, "unsubscribeFromTopic: " + topic);
    }
}
