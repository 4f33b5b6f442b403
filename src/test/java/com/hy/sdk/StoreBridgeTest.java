/*
 * Sets up a guest who has passed the clause and agree screens, entered server 1 and saved a role.
 * It then registers one receiver that turns the pay, login and both product-list callbacks into
 * strings in a shared list. The tests call AmazonSDK, SamsungSDK, OppoSDK, OneStoreSDK and
 * HuaWeiSDK directly on that activity. After the device settles, they compare the list, so both
 * the content and the order of the callbacks are checked.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static start.GuestLogin.onServer1;

import android.app.Activity;
import android.os.Handler;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import start.Device;

/** Job 16: the other stores' bridges, for a logged-in user with a role on a checked server. */
@RunWith(RobolectricTestRunner.class)
public class StoreBridgeTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    /**
     * Callback log in arrival order. The pay test compares its toString, so the exact wording of
     * each entry matters.
     */
    private final List<String> results = new ArrayList<String>();
    private Activity game;

    @Before
    public void enterGame() throws Exception {
        device.launch();
        device.step("grant");
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
        onServer1(device);
        game = device.current();
        HYSDK.saveRoleName(game, "r2001", "Bob", "30");
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            public void onSDKStart(boolean state) {
            }

            public void onSDKLogin(User user, Server server) {
                results.add("login " + user.getUserId() + " " + server);
            }

            public void onSDKMemberCenterLogout() {
            }

            public void onSDKPay(boolean state, int point) {
                results.add("pay " + state + " " + point);
            }

            public void onSDKFacebookShare(boolean success) {
            }

            public void onSDKCheckServer(GHServer server) {
            }

            // The entries start with a store word so that the product-list test can strip that
            // prefix and parse the rest as JSON.
            public void onSDKOppoProductList(String data) {
                results.add("oppo " + data);
            }

            public void onSDKHuaweiProductList(JSONArray data) {
                results.add("huawei " + data);
            }
        }));
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void everyStoresPayEndsUnpaid() {
        // Each of the five pay calls must add exactly one "pay false 0" entry. OppoSDK and
        // HuaWeiSDK are initialised first, and OneStoreSDK is built for its call.
        AmazonSDK.pay(game, "com.jp.beauty.gem60");
        SamsungSDK.pay(game, "com.jp.beauty.gem60");
        OppoSDK.init(game);
        OppoSDK.pay(game, "com.jp.beauty.gem60");
        new OneStoreSDK(game).pay(game, "com.jp.beauty.gem60");
        HuaWeiSDK.init(game);
        HuaWeiSDK.pay(game, "com.jp.beauty.gem60");
        device.settle();
        assertEquals("[pay false 0, pay false 0, pay false 0, pay false 0, pay false 0]", results.toString());
    }

    @Test
    public void huaweiLoginOfAUserWithoutAServerReachesTheGame() throws Exception {
        HuaWeiSDK.init(game);
        HuaWeiSDK.login(game);
        // The Huawei agent reports a signed-in user who has not chosen a server yet.
        Field handler = HuaWeiSDK.class.getDeclaredField("handlerData");
        handler.setAccessible(true);
        JSONObject user = new JSONObject().put("userid", "hw1001").put("sessionid", "hs1").put("token", "ht1")
                .put("currentType", 1).put("showname", "Ann");
        ((Handler) handler.get(null)).obtainMessage(21, new JSONObject().put("user", user)).sendToTarget();
        device.settle();
        // The server prints as null because the posted user object carries no server.
        assertEquals("[login hw1001 null]", results.toString());
    }

    @Test
    public void oppoAndHuaweiOfferTheGamesProducts() throws Exception {
        OppoSDK.init(game);
        OppoSDK.getPayList(game);
        HuaWeiSDK.init(game);
        HuaWeiSDK.getPayList(game);
        device.settle();
        // Exactly two entries are expected: the first store's list, then the second's, in the
        // order their getPayList calls were made.
        assertEquals(2, results.size());
        JSONArray oppo = new JSONArray(results.get(0).substring("oppo ".length()));
        JSONArray huawei = new JSONArray(results.get(1).substring("huawei ".length()));
        assertEquals(4, oppo.length());
        assertEquals("com.jp.beauty.gem300", oppo.getJSONObject(1).getString("payId"));
        // Both bridges must offer the same list, compared as JSON text: four products, with gem300
        // second.
        assertEquals(oppo.toString(), huawei.toString());
    }
}
