// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService, written for this
// project, with only the members the app calls or overrides. Nothing arrives by itself: as FCM does,
// whoever has a message or a new token starts the service with an intent — ACTION_MESSAGING_EVENT
// with the message's extras (see RemoteMessage) calls onMessageReceived, ACTION_NEW_TOKEN with
// EXTRA_TOKEN calls onNewToken (the FirebaseInstanceId stand-in sends it; the start's `push` step
// sends messages). The base methods log what they get under the tag "FirebaseMessagingService".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";
    private static final String TAG = "FirebaseMessagingService";

    /**
     * Starts the app's messaging service (the first that the manifest names for ACTION_MESSAGING_EVENT)
     * with the intent, as FCM does; false when the app has none.
     */
    public static boolean deliver(Context app, Intent intent) {
        Intent filter = new Intent(ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(filter, 0);
        if (services.isEmpty()) {
            return false;
        }
        app.startService(intent.setClassName(app, services.get(0).serviceInfo.name));
        return true;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: from=" + remoteMessage.getFrom() + " data=" + remoteMessage.getData());
    }

    public void onNewToken(String token) {
        Log.d(TAG, "onNewToken: " + token);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These callbacks run on the main thread here; Firebase calls them on a background thread.
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
