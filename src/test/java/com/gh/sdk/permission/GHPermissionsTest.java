/*
 * A test that runs GHPermissions.requestPermissions from an activity built on GHBaseActivity. It
 * follows one grant and one refusal to the end. Each callback result is recorded as
 * "requestCode:result". A granted camera request goes through the explanation dialog with both
 * boxes ticked. A refused microphone request is retried, refused for good and then leads to the
 * app's settings page, closing the game screen.
 */
package com.gh.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.gh.sdk.activity.GHBaseActivity;
import com.gh.sdk.dto.GHData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import start.Device;

/** Job 20: a game's screen asks for permissions: the explanation first, then granted; refused, retried, then sent to the settings. */
@RunWith(RobolectricTestRunner.class)
public class GHPermissionsTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    /**
     * Callback results in the order they arrive.
     */
    private final List<String> results = new ArrayList<String>();

    /** A game's screen on the GH SDK's base activity. */
    public static class GameActivity extends GHBaseActivity {
        @Override
        public void onHttpSuccess(int requestType, GHData data) {
        }

        @Override
        public void onHttpError(int requestType, GHData data) {
        }

        @Override
        public void onClick(android.view.View v) {
        }
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void askedGrantedThenRefusedAndSentToSettings() {
        device.launch();
        device.step("grant");
        Activity main = device.current();
        // The game screen is started from the launched activity, and after settling it is the
        // current one.
        main.startActivity(new Intent(main, GameActivity.class));
        device.settle();
        Activity game = device.current();
        ask(game, 101, Manifest.permission.CAMERA);
        // The first request shows the explanation dialog, which needs both boxes ticked before
        // next leads to the system prompt.
        device.step("tap gh_check_clause");
        device.step("tap gh_check_clause2");
        device.step("tap gh_permission_next");
        device.step("grant");
        // A grant reports result 0 for request 101.
        assertEquals(List.of("101:0"), results);

        ask(game, 102, Manifest.permission.RECORD_AUDIO);
        device.step("refuse");
        device.step("tap button1"); // retry
        // After a refusal button1 retries; after a refusal for good button1 leads to the settings,
        // and the callback gets -2.
        device.step("refuse-forever");
        device.step("tap button1"); // settings
        assertEquals(List.of("101:0", "102:-2"), results);
        Intent settings = device.outsideIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's package page, and the game screen finishes.
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
        assertTrue(game.isFinishing());
    }

    private void ask(Activity game, int code, String permission) {
        GHPermissions.requestPermissions(game, code, permission, new GHPermissionCallback() {
            @Override
            public void onPermissionCallback(int requestCode, int result) {
                results.add(requestCode + ":" + result);
            }
        });
        // Lets the request's dialog appear before the next step.
        device.settle();
    }
}
