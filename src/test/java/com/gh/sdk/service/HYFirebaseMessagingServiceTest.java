/*
 * These tests feed push messages to the app through the device's push step and look at the
 * notifications and broadcasts that result. Messages with a backend tag and a title are expected
 * to become notifications whose tap opens the app's runtime activity. Other data is expected to go
 * out as a broadcast carrying the whole RemoteMessage. A second test gives the app an adaptive
 * icon and checks that two notifications both still open the app.
 */
package com.gh.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;

import com.google.firebase.messaging.RemoteMessage;
import com.hy.sdk.HYSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.List;

import start.Device;

/** Issue 10: a push message from the back end becomes a notification that opens the app; others go to the app. */
@RunWith(RobolectricTestRunner.class)
public class HYFirebaseMessagingServiceTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @After
    public void close() {
        device.close();
    }

    @Test
    public void backEndMessageIsNotifiedAndAnotherIsBroadcast() {
        device.launch();
        // The first message carries the back-end tag and a title; the second carries only game
        // data.
        device.step("push {\"tag\":\"BackEnd\",\"title\":\"Maintenance\",\"body\":\"At 3:00\"}");
        device.step("push {\"type\":\"gift\",\"giftId\":\"42\"}");
        Context app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first message becomes a notification.
        assertEquals(1, shown.size());
        assertEquals("Maintenance", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Tapping the notification opens this activity.
        assertEquals("rsdk.webgame.RunTimeActivity", opens.getComponent().getClassName());

        Intent broadcast = null;
        // The loop keeps the last broadcast with the app's Firebase action; if none was sent,
        // broadcast stays null and the test fails on the next line.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (HYSDK.FIREBASE_MESSAGE_ACTION.equals(sent.getAction())) {
                broadcast = sent;
            }
        }
        // The whole message travels in the extra, so its data map still holds giftId.
        RemoteMessage message = broadcast.getParcelableExtra(HYSDK.FIREBASE_MESSAGE_VALUE);
        assertEquals("42", message.getData().get("giftId"));
    }

    @Test
    public void withAnAdaptiveIconEachNotificationOpensTheApp() throws Exception {
        device.launch();
        Context app = RuntimeEnvironment.getApplication();
        // The app icon is replaced by an adaptive icon built from two plain colours before any
        // message arrives.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)));
        // This message uses the notification-payload keys with a lower-case tag, unlike the first
        // test's; the next uses plain keys, and each must produce a notification.
        device.step("push {\"from\":\"backend-sender\",\"gcm.notification.tag\":\"backend\",\"gcm.notification.title\":\"Maintenance\",\"gcm.notification.body\":\"At 3:00\"}");
        device.step("push {\"tag\":\"backend\",\"title\":\"Gift\",\"body\":\"A gift for you\"}");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // Tapping one notification leaves the other's intent working.
        shown.get(0).contentIntent.send();
        shown.get(1).contentIntent.send();
    }
}
