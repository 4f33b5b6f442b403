// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk, written for this project, with
// only the members the app calls. Like the SDK it needs the app id from the manifest meta-data
// com.facebook.sdk.ApplicationId; it keeps the initialized flag and the debug settings in memory and
// sends nothing anywhere.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static Context applicationContext;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Object appId = null;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appId = metaData == null ? null : metaData.get(APPLICATION_ID_PROPERTY);
        } catch (PackageManager.NameNotFoundException e) {
            // no app id
        }
        if (appId == null || String.valueOf(appId).isEmpty()) {
            throw new IllegalStateException("A Facebook app id must be set in the manifest meta-data " + APPLICATION_ID_PROPERTY);
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    /** The stand-in's version, for the app's log. */
    public static String getSdkVersion() {
        return "standin";
    }

    /** The stand-in talks to no Graph API; the app only logs this. */
    public static String getGraphApiVersion() {
        return "standin";
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Only stored; nothing here logs, whereas the SDK writes these behaviors to logcat when debug
     * is enabled.
     */
    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }
}
