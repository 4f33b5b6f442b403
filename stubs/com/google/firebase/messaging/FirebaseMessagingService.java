// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService, written for this
// project, with only the members the app calls or overrides. Nothing arrives by itself: a test or
// the app's start calls onMessageReceived / onNewToken. The base methods log what they get under
// the tag "FirebaseMessagingService".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    private static final String TAG = "FirebaseMessagingService";

    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: from=" + remoteMessage.getFrom() + " data=" + remoteMessage.getData());
    }

    public void onNewToken(String token) {
        Log.d(TAG, "onNewToken: " + token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
