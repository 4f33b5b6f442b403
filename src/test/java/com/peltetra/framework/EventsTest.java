/*
 * Checks where analytics calls end up by reading back three sinks: the AnalyticsPttracker log tag,
 * the Events list of service calls, and the GhCore records kept per back-end path. The first test
 * sends each logEvent kind from the page and matches the plugin log lines in order. The other
 * tests log in as a guest, clear Events, and then drive callFunction or
 * RSDKPlatform.setGameUserInfo. They compare the exact sequence of service calls and the records
 * added. Counts taken before an action act as offsets, so only records added by that action are
 * compared.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.GameUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Events;
import standin.GhCore;
import start.Device;

/** Jobs 19 and 21: the page's logEvent, the GH events, login and role events reach the analytics plug-in and services. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Shared user fields spliced into several logEvent payloads. The string has no braces, so each
     * call can add its own extra fields.
     */
    private static final String USER = "\"gameUserId\":\"1001\",\"gameUserName\":\"Ann\",\"serverId\":\"1\",\"serverName\":\"S1\"";
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @Before
    public void openGame() {
        device.launch();
        device.step("grant");
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void eachLogEventKindReachesThePluginAndAMissingFieldIsRefused() {
        device.step("call logEvent \"-1\" {" + USER + ",\"roleLevel\":\"3\",\"registerTime\":\"1700000000\"}");
        device.step("call logEvent \"-3\" {" + USER + ",\"registerTime\":\"\"}");
        device.step("call logEvent \"-5\" {" + USER + ",\"roleLevel\":\"4\",\"registerTime\":\"\"}");
        device.step("call logEvent \"-4\" {" + USER + ",\"orderId\":\"o1\",\"price\":\"1.99\",\"coinNum\":\"60\",\"currency\":\"USD\"}");
        device.step("call logEvent \"-7\" {\"gameUserId\":\"1001\",\"serverId\":\"1\"}");
        device.step("call logEvent \"-2\" {\"gameUserId\":\"1001\",\"serverId\":\"1\",\"step\":\"4\"}");
        device.step("call logEvent \"-8\" {\"customEventName\":\"open_shop\",\"other\":\"main\"}");
        // Snapshot of the plugin lines after the seven calls. Its size is reused to show that the
        // refused call below adds none.
        List<String> plugin = pluginEvents();
        String[] kinds = {"completed_login", "completed_registration", "user_update", "completed_pay",
                "completed_tutorial", "tutorial_step", "custom"};
        String[] fields = {"level=3", "game_user_name=Ann", "level=4", "game_orderid=o1", "server_id=1", "step=4", "custom_event_name=open_shop"};
        for (int i = 0; i < kinds.length; i++) {
            assertTrue(plugin.get(i + 1), plugin.get(i + 1).startsWith("logEvent( " + kinds[i] + ", "));
            assertTrue(plugin.get(i + 1), plugin.get(i + 1).contains(fields[i]));
        }
        // The first call, which carries registerTime 1700000000, must also produce this
        // analyticsUser line of type 0. Fields it did not send print as null or empty.
        assertTrue(Events.all().contains("pttracker analyticsUser type=0 gameUserName=Ann gameUserId=1001 serverId=1 userId= "
                + "registTime=1700000000 channelId=null firstexperienceStep=null"));
        // Entry 1 must be the BI record of type 11 for the tutorial-step call, ending with the
        // step 4 that call sent.
        assertTrue(Events.all().toString(), Events.all().get(1).startsWith("pttracker analyticsBI type=11 ")
                && Events.all().get(1).endsWith("firstexperienceStep=4"));

        // Same kind as the third call but without gameUserId. The call is refused with a toast,
        // and the plugin log must not grow.
        device.step("call logEvent \"-5\" {\"gameUserName\":\"Ann\",\"serverId\":\"1\",\"registerTime\":\"\"}");
        assertEquals("升级统计失败，参数错误：gameUserID不能为null或空字符串", ShadowToast.getTextOfLatestToast());
        assertEquals(plugin.size(), pluginEvents().size());
    }

    @Test
    public void aGuestLoginAndTheGameEventsReachTheServicesAndTheBackEnd() {
        guestLogin();
        List<String> events = Events.all();
        assertTrue(events.toString(), events.containsAll(List.of("FacebookAppEvents logEvent Login",
                "FirebaseAnalytics logEvent login {}", "AppsFlyer logEvent af_login null", "Adjust trackEvent adj-login {}")));
        // After a guest login, the last service call must be Crashlytics setting a numeric user
        // id.
        assertTrue(events.toString(), events.get(events.size() - 1).matches("Crashlytics setUserId \\d+"));

        Events.clear();
        int before = GhCore.records("/event/game").size();
        // An eventName of the form name:token is split. The name goes to AppsFlyer and Firebase,
        // and the token goes to Adjust, as the expected list shows.
        device.step("call callFunction \"user\" \"event\" {\"eventName\":\"open_shop:adj-shop\",\"shop\":\"main\"}");
        device.step("call callFunction \"user\" \"eventTutorialCompletionEvent\" {\"roleId\":\"r1\",\"level\":\"5\",\"roleName\":\"Ann\"}");
        device.step("call callFunction \"user\" \"eventLevelAchievedEvent\" {\"roleId\":\"r1\",\"level\":\"10\"}");
        // Order is fixed: for each event, AppsFlyer comes before Firebase, and Adjust receives
        // only the first event. The tutorial and level events map their fields to af_ keys, and
        // the level event's name gets the level appended, so level 10 gives af_level_achieved_10.
        assertEquals(List.of(
                "AppsFlyer logEvent open_shop {shop=main}",
                "FirebaseAnalytics logEvent open_shop {shop=main}",
                "Adjust trackEvent adj-shop {shop=main}",
                "AppsFlyer logEvent af_tutorial_completion {af_level=5, af_roleName=Ann, af_roleid=r1}",
                "FirebaseAnalytics logEvent af_tutorial_completion {af_level=5, af_roleName=Ann, af_roleid=r1}",
                "AppsFlyer logEvent af_level_achieved_10 {af_level=10, af_roleid=r1}",
                "FirebaseAnalytics logEvent af_level_achieved_10 {af_level=10, af_roleid=r1}"), Events.all());
        List<Map<String, String>> game = GhCore.records("/event/game");
        // Only records added by the three calls are kept. Each call adds one record carrying the
        // event name and the parameters it sent.
        game = game.subList(before, game.size());
        assertEquals(3, game.size());
        assertEquals("open_shop", game.get(0).get("event"));
        assertEquals("main", game.get(0).get("shop"));
        assertEquals("af_level_achieved_10", game.get(2).get("event"));
    }

    @Test
    public void aNewRoleAndASavedRoleReachGHLibAndTheEvents() {
        guestLogin();
        Events.clear();
        // Offset into the /event/log action types, so only the records from this test's two calls
        // are compared.
        int before = actionTypes().size();
        setGameUserInfo("r7", "Ann", "1", "1");
        // Same role id with a new name and level, sent with event type 2. The expected list shows
        // that type 1 gives the create events and type 2 gives the save events.
        setGameUserInfo("r7", "Ann the Great", "12", "2");
        GHLib lib = GHLib.getInstance();
        // GHLib must now hold the later name and level for the logged-in user's role.
        GHRoleIdInfo role = lib.getRoleInfo(device.current(), lib.getUserInfo(device.current()).getUserid());
        assertEquals("r7 Ann the Great 12", role.getRoleId() + " " + role.getRoleName() + " " + role.getLevel());
        assertEquals(List.of(
                "Crashlytics setCustomKey roleId=r7", "Crashlytics setCustomKey roleName=Ann",
                "Adjust trackEvent adj-create-role {roleId=r7, roleLevel=1, roleName=Ann}",
                "AppsFlyer logEvent createRole {roleId=r7, roleLevel=1, roleName=Ann}",
                "FirebaseAnalytics logEvent createRole {roleId=r7, roleLevel=1, roleName=Ann}",
                "Crashlytics setCustomKey roleId=r7", "Crashlytics setCustomKey roleName=Ann the Great",
                "Adjust trackEvent adj-save-role {roleId=r7, roleLevel=12, roleName=Ann the Great}",
                "AppsFlyer logEvent saveRole {roleId=r7, roleLevel=12, roleName=Ann the Great}",
                "FirebaseAnalytics logEvent saveRole {roleId=r7, roleLevel=12, roleName=Ann the Great}"), Events.all());
        // create role (6) and select role (7), then select role again
        List<String> types = actionTypes().subList(before, actionTypes().size());
        // Sorted, so the order in which the three log records arrive does not matter.
        Collections.sort(types);
        assertEquals(List.of("6", "7", "7"), types);
    }

    /**
     * The zone is fixed at 1 and S1. Only the role, name, level and event type vary between calls.
     */
    private void setGameUserInfo(String roleId, String roleName, String level, String eventType) {
        GameUserInfo info = new GameUserInfo();
        info.setGameUserId(roleId);
        info.setGameUserName(roleName);
        info.setZoneID("1");
        info.setZoneName("S1");
        info.setLevel(level);
        info.setEventType(eventType);
        RSDKPlatform.getInstance().setGameUserInfo(info);
        device.settle();
    }

    /**
     * Guest login path: the clause box and agree button, then the server switch and the first
     * server item.
     */
    private void guestLogin() {
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
        device.step("tap gh_sw");
        device.step("tap gh_server_item0");
    }

    private static List<String> actionTypes() {
        List<String> types = new ArrayList<String>();
        for (Map<String, String> record : GhCore.records("/event/log")) {
            types.add(record.get("actionType"));
        }
        return types;
    }

    /**
     * Keeps only the logEvent( lines of the plugin tag, so other messages on that tag do not shift
     * the indexes the first test reads.
     */
    private static List<String> pluginEvents() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsPttracker")) {
            if (item.msg.startsWith("logEvent(")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
