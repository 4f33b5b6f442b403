/*
 * Tests the social calls of the platform against FacebookGraph, which each test fills with friends
 * and app requests and whose sent() list records what was posted. Before every test the app is
 * launched, permission is granted, and the page's login is begun with its clause accepted. Tests
 * that need a Facebook user sign one in through facebook(), while the invite test stays a guest.
 * Listener callbacks append to results, so the order of the calls sets the indexes. Page callbacks
 * are read from the last loaded URL through last and argument.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.GuestLogin.argument;
import static start.GuestLogin.last;
import static start.GuestLogin.onServer1;

import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import standin.FacebookGraph;
import start.Device;

/** Issue 10: share from the page, Facebook invites and requests, my info and friends (the social side of UserGH). */
@RunWith(RobolectricTestRunner.class)
public class ShareSocialTest {
    /**
     * The shared text must begin with this link, and the check on the posted text is built from
     * it.
     */
    private static final String LINK = "https://game.webgame.example/gt_beauty/index.html";
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    /**
     * Shared by every listener in a test, so results.get(n) is the n-th answer of that test. A
     * failure is stored with a "fail " prefix, which makes the later JSONObject parse of that
     * entry throw instead of passing.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void openGameAndLogIn() {
        device.launch();
        device.step("grant");
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void shareFromThePageSucceedsOrIsCancelled() throws Exception {
        onServer1(device);
        device.step("call share {\"title\":\"Beauty\",\"desc\":\"Come and play\",\"link\":\"" + LINK + "\",\"imageurl\":\"https://game.webgame.example/s.png\"}");
        device.step("tap facebook_ok");
        assertEquals("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_SUCCESS,'share success')", last(device));
        JSONObject post = FacebookGraph.sent().get(FacebookGraph.sent().size() - 1);
        // The text begins with link, title and description joined by newlines. startsWith allows
        // anything added after them.
        assertTrue(post.getString("text"), post.getString("text").startsWith(LINK + "\nBeauty\nCome and play"));

        device.step("call share {\"title\":\"Beauty\",\"link\":\"" + LINK + "\"}");
        device.step("tap facebook_cancel");
        assertEquals("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_FAIL,'share fail')", last(device));
        // Still one post: the cancelled share added nothing to sent().
        assertEquals(1, FacebookGraph.sent().size());
    }

    @Test
    public void guestInvitesFriendsAfterFacebookLoginAndARepeatIsTold() throws Exception {
        onServer1(device);
        FacebookGraph.addFriend("bob", false);
        FacebookGraph.addFriend("carol", false);
        RSDKPlatform.getInstance().invite("Join me", invite());
        device.settle();
        // a guest is not on Facebook: the screen signs in first
        device.step("type signin_account ann");
        device.step("tap signin_ok");
        device.step("press bob");
        device.step("tap facebook_ok");
        // Index 0 is the first invite, since no other listener in this test has answered yet.
        JSONObject first = new JSONObject(results.get(0));
        assertEquals(200, first.getInt("code"));
        assertEquals(FacebookGraph.idOf("ann"), first.getString("myFBId"));
        assertEquals(FacebookGraph.idOf("bob"), first.getJSONArray("invitedFriendsIdList").getString(0));

        RSDKPlatform.getInstance().invite("Join me", invite());
        device.settle();
        device.step("press bob");
        device.step("press carol");
        device.step("tap facebook_ok");
        JSONObject second = new JSONObject(results.get(1));
        assertEquals(200, second.getInt("code"));
        // Bob was invited in the first round, so only carol counts as new. Both appear in the full
        // list.
        assertEquals(1, second.getInt("numOfInvited"));
        assertEquals(2, second.getJSONArray("allInvitedFriendsIdList").length());

        RSDKPlatform.getInstance().invite("Join me", invite());
        device.settle();
        device.step("press carol");
        device.step("tap facebook_ok");
        // Only carol is picked, and she was already invited, so this repeat answers with 201
        // rather than 200.
        assertEquals(201, new JSONObject(results.get(2)).getInt("code"));
    }

    @Test
    public void appRequestsAndAppInviteReachThePage() throws Exception {
        facebook("ann");
        FacebookGraph.addFriend("carol", false);
        FacebookGraph.addAppRequest("bob", "help");
        FacebookGraph.addAppRequest("bob", "help again");
        FacebookGraph.addAppRequest("dan", "gift");
        device.step("call callFunction \"social\" \"getAppRequests\" \"\"");
        JSONObject requests = pageResult(116);
        assertEquals(200, requests.getInt("code"));
        assertEquals(FacebookGraph.idOf("ann"), requests.getString("fbUserId"));
        // Three requests come from two senders, bob twice and dan once. The expected length is the
        // number of distinct senders, not of requests.
        assertEquals(2, requests.getJSONArray("fromBeanSet").length());

        device.step("call callFunction \"social\" \"appInvite\" {\"previewImageUrl\":\"https://fb.me/p.png\"}");
        // Arguments that hold only a preview image and no appLinkUrl give code 400.
        assertEquals(400, pageResult(115).getInt("code"));
        device.step("call callFunction \"social\" \"appInvite\" {\"appLinkUrl\":\"https://fb.me/beauty\"}");
        device.step("press carol");
        device.step("tap facebook_ok");
        assertEquals(200, pageResult(115).getInt("code"));
        device.step("call callFunction \"social\" \"appInvite\" {\"appLinkUrl\":\"https://fb.me/beauty\"}");
        device.step("tap facebook_cancel");
        // Cancelling the dialog gives 302, distinct from the 200 of a completed invite.
        assertEquals(302, pageResult(115).getInt("code"));
    }

    @Test
    public void myInfoAndFriendsInfo() throws Exception {
        facebook("ann");
        FacebookGraph.addFriend("bob", true);
        RSDKPlatform.getInstance().getMyInfo(new GetMyInfoListener() {
            public void onGetMyInfoSuccess(String msg) {
                results.add(msg);
            }

            public void onGetMyInfoFail(String msg) {
                results.add("fail " + msg);
            }
        });
        RSDKPlatform.getInstance().getFriendsInfo(new GetFriendsInfoListener() {
            public void onGetFriendsInfoSuccess(String msg) {
                results.add(msg);
            }

            public void onGetFriendsInfoFail(String msg) {
                results.add("fail " + msg);
            }
        });
        device.settle();
        // The my-info listener was registered first, so index 0 is its answer and index 1 the
        // friends array. This relies on both answering in call order by the time settle returns.
        JSONObject me = new JSONObject(results.get(0));
        assertEquals("ann", me.getString("name"));
        assertEquals(FacebookGraph.idOf("ann"), me.getString("id"));
        assertTrue(me.has("picture"));
        JSONObject friend = new JSONArray(results.get(1)).getJSONObject(0);
        assertEquals("bob", friend.getString("name"));
        assertTrue(friend.getBoolean("installed"));
    }

    /**
     * Signs in through gh_fackbook with the given name and picks the first server item, so
     * FacebookGraph.idOf(name) is the signed-in user's id.
     */
    private void facebook(String name) {
        device.step("tap gh_fackbook");
        device.step("type signin_account " + name);
        device.step("tap signin_ok");
        device.step("tap gh_server_item0");
    }

    private InviteListener invite() {
        return new InviteListener() {
            public void onInviteSuccess(String msg) {
                results.add(msg);
            }

            public void onInviteFail(String msg) {
                results.add("fail " + msg);
            }
        };
    }

    /** The result that the user plug-in reported to the page under this code. */
    private JSONObject pageResult(int code) throws Exception {
        // The social results checked here come back through loginCallback, and the code argument
        // selects which report is expected. Whatever follows that prefix in the last URL is parsed
        // as JSON.
        return new JSONObject(argument(last(device), "javascript:RSDKClient.loginCallback(" + code + ","));
    }
}
