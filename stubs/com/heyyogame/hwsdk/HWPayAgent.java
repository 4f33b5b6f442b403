// Stand-in written for this project for the Huawei pay agent that com.hy.sdk.HuaWeiSDK reflects by
// class name (a billing service, not to be had here), with only the members it calls.
// The product list (message 23) is the game's items as the stand-in back end lists them
// (standin.GhPay.storeProducts) for the game code given to HWLoginAgent.init; before init it is
// empty. The store answers unpaid: every pay ends not paid (message 22).
package com.heyyogame.hwsdk;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.GhPay;

public class HWPayAgent {

    public static void getProductList(Context context, Handler handler) {
        Object gameCode = HWLoginAgent.settings.get("gameCode");
        boolean given = gameCode != null && !gameCode.toString().isEmpty();
        handler.obtainMessage(23, given ? GhPay.storeProducts() : new ArrayList<Object>()).sendToTarget();
    }

    /** Pays the product payId for the role and server in the map; the result comes to the handler as message 22. */
    public static void pay(Context context, Map map, Handler handler) {
        try {
            handler.obtainMessage(22, new JSONObject().put("isPaySuccess", false).put("point", 0)).sendToTarget();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
