/*
 * Drives the app's start-up permission request through `Device`, answering each request with
 * grant, refuse or refuse-forever, and checks the following screen, dialog, app exit or outside
 * intent. Each test launches from the launcher, and `close` disarms the exit guard afterwards.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

import start.Device;

/** Job 1: the launcher asks for GET_ACCOUNTS and WRITE_EXTERNAL_STORAGE before the game starts. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
    /**
     * The screen printouts go to a stream that discards them; a new `Device` per test resets the
     * app's process state.
     */
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @After
    public void close() {
        device.close();
    }

    @Test
    public void grantingOpensTheGame() {
        device.launch();
        assertTrue(device.current() instanceof RunTimeActivity);
        device.step("grant");
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void refusingOffersRetryOrExit() {
        device.launch();
        // "refuse" leaves the permission rationale showable; "refuse-forever" clears it, which the
        // test pairs with a different dialog title.
        device.step("refuse");
        assertEquals("Permission needed", shownTitle());
        device.step("tap button1");
        device.step("grant");
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void exitAfterRefusal() {
        device.launch();
        device.step("refuse");
        device.step("tap button2");
        // `exitStatus` is set only when `System.exit` threw `AppExit` inside the app.
        assertEquals(Integer.valueOf(0), device.exitStatus());
    }

    @Test
    public void refusedForeverLeadsToTheAppSettings() {
        device.launch();
        device.step("refuse-forever");
        assertEquals("Permission denied", shownTitle());
        device.step("tap button1");
        // Non-null only while a screen outside the app is on top.
        Intent settings = device.outsideIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.jp.beauty", settings.getDataString());
        // Coming back from the settings screen asks again.
        device.step("back");
        device.step("grant");
        assertTrue(device.current() instanceof MainActivity);
    }

    private String shownTitle() {
        // `String.valueOf` turns a missing title into "null", so that assertion fails visibly.
        return String.valueOf(shadowOf((AlertDialog) device.topDialog()).getTitle());
    }
}
