// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId, written for this project,
// with only the members the app calls. No network: the token is made once per process from a
// random UUID and logged under the tag "FirebaseInstanceId".
package com.google.firebase.iid;

import android.util.Log;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String TAG = "FirebaseInstanceId";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        Log.d(TAG, "getToken: " + token);
        return token;
    }
}
