// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId, written for this project,
// with only the members the app calls. No network: the token is made from a random UUID when it is
// first asked for, once per install (the device's process), and logged under the tag
// "FirebaseInstanceId". As with FCM, a new token is handed to the app's messaging service (the
// service the manifest names for com.google.firebase.MESSAGING_EVENT) in a NEW_TOKEN intent, which
// calls its onNewToken.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String TAG = "FirebaseInstanceId";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Made at once and kept only for the process; Firebase may return null while the token
            // is still being made.
            token = UUID.randomUUID().toString();
            newToken(token);
        }
        Log.d(TAG, "getToken: " + token);
        return token;
    }

    private static void newToken(String token) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no application to hand the token to", e);
            return;
        }
        FirebaseMessagingService.deliver(app, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
    }
}
