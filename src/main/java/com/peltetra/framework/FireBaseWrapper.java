/*
 * Provides a lazily created single instance that records a context, performs a one-time
 * initialization and reports fixed plugin and SDK identifiers. The initialization registers an
 * activity lifecycle listener through PluginWrapper's static setter. That listener only logs
 * onCreate and onResume and leaves every other callback empty. Beside this, the class offers a
 * network reachability check and log helpers that write under a fixed tag.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

public class FireBaseWrapper {

    private static final String LOG_TAG = "FirebaseWrapper"; //$NON-NLS-1$

    /**
     * These identifiers are fixed and are returned unchanged by the matching getters below.
     */
    private static final String PLUGIN_ID = "700021"; //$NON-NLS-1$
    private final String TAG = FireBaseWrapper.class.getSimpleName();
    private static final String PLUGIN_VERSION = "2.0.01.0.0"; //$NON-NLS-1$
    private static final String SDK_VERSION = "1.0.0"; //$NON-NLS-1$
    private final String SDK_SERVER_NAME = "firebase"; //$NON-NLS-1$

    private static FireBaseWrapper mInstance = null;

    private boolean isInited = false;
    private Context mContext;

    private PushFcm mPushFcm;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static FireBaseWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new FireBaseWrapper();
        }
        return mInstance;
    }

    public boolean initSDK(Context context, Hashtable<String, String> info) {

        // The context is stored before the isInited check, so each call replaces mContext, even
        // after initialization.
        this.mContext = context;

        if (isInited) {
            return isInited;
        }

        // The flag is set before the listener is registered, so later calls return early and never
        // register a second listener.
        isInited = true;

        // setActivityCallback
        Log.d(TAG, "initSDK: invoke!!!!");
        setActivityCallback();

        // Both paths return true, because isInited is true once the code reaches here.
        return isInited;
    }


    /**
     * Returns false when there is no active network or when the lookup throws; otherwise the
     * active network's isAvailable() value is returned.
     */
    public boolean networkReachable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return false;
            }
            return activeNetInfo.isAvailable();
        } catch (Exception e) {
            Log.e("getActiveNetworkInfo", e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Chooses the Log.e overload that also records the exception's stack trace when one is given.
     */
    protected void LogE(String msg, Exception e) {
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    /**
     * If debug logging throws, the message is logged again at error level together with the
     * exception.
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE(msg, e);
        }
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }

    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getSDKServerName() {
        return SDK_SERVER_NAME;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public boolean isInited() {
        return isInited;
    }

    protected void setActivityCallback() {
        // Anonymous listener: only onCreate and onResume do anything (they log), and every other
        // lifecycle callback ignores its event.
        IActivityCallback mActivityListener = new IActivityCallback() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onNewIntent(Intent intent) {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                Log.d(TAG, "onCreate: invoke1");
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onResume() {
                Log.d(TAG, "onResume: invoke1");
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
        };

        // The listener is handed to PluginWrapper's static setter; this class keeps no reference
        // to it.
        PluginWrapper.setActivityCallback(mActivityListener);
    }


}
