/*
 * Checks on a launched device that HYSDK reports version 1.0.0. It also checks that showTips shows
 * the given message with an OK button, and that tapping the button calls the single listener once
 * and leaves no dialog.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gh.sdk.util.GHTip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

import start.Device;

/** Job 21: a game reads the SDK version and shows a tip. */
@RunWith(RobolectricTestRunner.class)
public class HYSDKTipsTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    /**
     * Counts onPositive calls. The test expects exactly one after one tap.
     */
    private int closed;

    @After
    public void close() {
        device.close();
    }

    @Test
    public void theVersionAndATipShow() {
        device.launch();
        device.step("grant");
        assertEquals("1.0.0", HYSDK.getSDKVersion());
        HYSDK.showTips(device.current(), "Server maintenance at 18:00", new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                closed++;
            }
        });
        // Settling before the lookups lets any posted work that builds the dialog run first.
        device.settle();
        assertEquals("Server maintenance at 18:00", ((TextView) device.find("message")).getText().toString());
        assertEquals("OK", ((TextView) device.find("button1")).getText().toString());
        device.step("tap button1");
        assertEquals(1, closed);
        assertTrue(device.topDialog() == null);
    }
}
