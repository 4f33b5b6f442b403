/*
 * Checks the push calls of the platform under Robolectric. Each test launches the app through
 * Device, answers the first permission prompt with grant, and closes the device afterward. One
 * test has the page call startPush and compares the token kept in FirebaseTokenSharedPreferences
 * with the token passed back to the page in a javascript callback URL. The other test sets and
 * then removes an alias and tags. It reads the subscribe and unsubscribe order back from the
 * messages Robolectric's ShadowLog kept under the FirebaseMessaging tag.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gh.sdk.sp.FirebaseTokenSharedPreferences;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Device;

/** Issue 10: push through the page and the RSDK calls (PushFcm on Firebase Messaging). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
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
    public void startPushGivesThePageTheTokenThatTheServiceKept() {
        device.step("call startPush");
        String token = new FirebaseTokenSharedPreferences(RuntimeEnvironment.getApplication()).getFirebaseToken();
        // The token is also the failure message, so a null or empty token shows up when this
        // fails. The emptiness check matters: without it, the next assertion could pass against a
        // callback with empty quotes.
        assertTrue(String.valueOf(token), token != null && !token.isEmpty());
        assertTrue(device.loadedUrls().contains("javascript:RSDKClient.startPushCallback('" + token + "')"));
    }

    @Test
    public void aliasAndTagsAreSetAndDeleted() {
        device.step("call setPushAlias \"vip\"");
        device.step("call setPushTags [\"jp\",\"lv10\"]");
        RSDKPlatform.getInstance().delAlias("vip");
        RSDKPlatform.getInstance().delTags(new ArrayList<String>(Arrays.asList("jp")));
        RSDKPlatform.getInstance().closePush();
        // Beauty is subscribed before any alias or tag, and closePush unsubscribes it last. Vip
        // and jp are dropped in the order delAlias and delTags ran. Lv10 is never unsubscribed.
        assertEquals(Arrays.asList("subscribeToTopic: beauty", "subscribeToTopic: vip", "subscribeToTopic: jp",
                "subscribeToTopic: lv10", "unsubscribeFromTopic: vip", "unsubscribeFromTopic: jp",
                "unsubscribeFromTopic: beauty"), topics());
    }

    private static List<String> topics() {
        List<String> lines = new ArrayList<String>();
        // Only this tag's messages are kept, so other logging cannot shift the list being
        // compared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
