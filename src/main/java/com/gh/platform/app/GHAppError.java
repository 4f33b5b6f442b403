package com.gh.platform.app;

import android.content.Context;

import com.gh.platform.util.GHLog;

/**
 * Reports missing data (e.g. 5001, no user stored) to the SDK log; the caller goes on with null.
 */
public class GHAppError {
    private static GHAppError instance;

    private GHAppError() {
    }

    /**
     * Lazy singleton without synchronization.
     */
    public static GHAppError getInstance() {
        if (instance == null) {
            instance = new GHAppError();
        }
        return instance;
    }

    public void onNull(Context context, int code) {
        // Only logs the code. Nothing is thrown, and the caller goes on.
        GHLog.log("GHAppError code:" + code);
    }
}
