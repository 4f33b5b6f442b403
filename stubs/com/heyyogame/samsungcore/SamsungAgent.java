// Stand-in written for this project for the Samsung Galaxy Store pay agent that com.hy.sdk.SamsungSDK
// reflects by class name (a billing service, not to be had here), with only the member it calls.
// The store answers unpaid: every pay ends not paid (message 22 {"isPaySuccess":false,"point":0}).
package com.heyyogame.samsungcore;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungAgent {

    /** Pays the product payId for the role in the map; the result comes to the handler as message 22. */
    public static void pay(Activity activity, Map map, Handler handler) {
        try {
            handler.obtainMessage(22, new JSONObject().put("isPaySuccess", false).put("point", 0)).sendToTarget();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
