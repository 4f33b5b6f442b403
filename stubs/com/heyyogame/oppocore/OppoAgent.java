// Stand-in written for this project for the Oppo store agent that com.hy.sdk.OppoSDK reflects by
// class name (a billing service, not to be had here), with only the members it calls.
// The product list (message 21, a JSON array text) is the game's items as the stand-in back end
// lists them (standin.GhPay.storeProducts), for the game code and session it was given; without
// them it is empty. The store answers unpaid: every pay ends not paid (message 22).
package com.heyyogame.oppocore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.GhPay;

public class OppoAgent {

    /** Nothing to set up: the stand-in needs no store connection. */
    public static void init(Context context) {
    }

    /** The products for the game and user in the map, as message 21. */
    public static void getPayList(Activity activity, Map map, Handler handler) {
        boolean given = !isEmpty(map.get("gameCode")) && !isEmpty(map.get("userSessionId"));
        JSONArray list = new JSONArray(given ? GhPay.storeProducts() : Collections.emptyList());
        handler.obtainMessage(21, list.toString()).sendToTarget();
    }

    /** Pays the product payId; the result comes to the handler as message 22. */
    public static void pay(Activity activity, Map map, Handler handler) {
        try {
            handler.obtainMessage(22, new JSONObject().put("isPaySuccess", false).put("point", 0)).sendToTarget();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
