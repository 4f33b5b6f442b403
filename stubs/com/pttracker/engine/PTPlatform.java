// Stand-in for the pttracker SDK's com.pttracker.engine.PTPlatform, written for this project,
// with only the members the app calls. No network: init reports success (state 0) at once, and
// the lifecycle calls are logged under the tag "PTPlatform".
package com.pttracker.engine;

import android.content.Context;
import android.util.Log;

import com.pttracker.manager.AnalyticsManager;

public class PTPlatform {
    private static final String TAG = "PTPlatform";
    private static final PTPlatform INSTANCE = new PTPlatform();

    private final AnalyticsManager analyticsManager = new AnalyticsManager();

    public interface PlatformInitCompleteCallback {
        void onPlatformInitComplete(int state);
    }

    private PTPlatform() {
    }

    /** Calls back onPlatformInitComplete(0) before returning. */
    public static void init(Context context, PlatformInitCompleteCallback callback) {
        Log.d(TAG, "init: subAppId=" + PTRunConfig.SUBAPPID);
        if (callback != null) {
            callback.onPlatformInitComplete(0);
        }
    }

    public static PTPlatform getInstance() {
        return INSTANCE;
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public void onActivityResume() {
        Log.d(TAG, "onActivityResume");
    }

    public void onActivityStop() {
        Log.d(TAG, "onActivityStop");
    }
}
