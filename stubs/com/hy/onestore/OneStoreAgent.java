// Stand-in written for this project for the ONE store pay agent that com.hy.sdk.OneStoreSDK creates
// by class name (a billing service, not to be had here), with only the members it calls.
// The store answers unpaid: every pay ends not paid (a message with {"isPaySuccess":false,"point":0}),
// and as nothing was bought there is nothing to restore (supplement).
package com.hy.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneStoreAgent {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestory() {
    }

    /** Pays the product payId of the app appId for the role in the map; the result comes to the handler. */
    public void pay(Activity activity, Map map, Handler handler) {
        try {
            handler.obtainMessage(22, new JSONObject().put("isPaySuccess", false).put("point", 0)).sendToTarget();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Re-delivers paid purchases that were not delivered: none, as nothing is ever paid. */
    public void supplement(Activity activity) {
    }
}
