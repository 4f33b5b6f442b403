/*
 * Reads and writes one Firebase token string in its own private preferences file, gh_firebase_sp,
 * under the public key FIREBASE_TOKEN.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Firebase 推送 token
 */
public class FirebaseTokenSharedPreferences {

    private static final String SP_NAME = "gh_firebase_sp";
    public static final String FIREBASE_TOKEN = "firebase_token";

    private SharedPreferences sp;

    public FirebaseTokenSharedPreferences(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 未保存时为 null
     */
    public String getFirebaseToken() {
        return sp.getString(FIREBASE_TOKEN, null);
    }

    public void setFirebaseToken(String token) {
        // apply writes to disk asynchronously, but a read on the same preferences right after
        // already sees the new value.
        sp.edit().putString(FIREBASE_TOKEN, token).apply();
    }
}
