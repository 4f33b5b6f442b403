// Stand-in written for this project for the Huawei sign-in agent that com.hy.sdk.HuaWeiSDK reflects by
// class name (a sign-in service, not to be had here), with only the members it calls. init keeps the
// app's settings (HWPayAgent reads the game code from them). There is no Huawei account here: a
// login ends not signed in (message 21 without a user, which the bridge drops).
package com.heyyogame.hwsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HWLoginAgent {
    static final Map<String, Object> settings = new HashMap<String, Object>();

    public static void init(Activity activity, Map map) {
        settings.clear();
        settings.putAll(map);
    }

    public static void login(Context context, Handler handler) {
        handler.obtainMessage(21, new JSONObject()).sendToTarget();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy() {
    }
}
