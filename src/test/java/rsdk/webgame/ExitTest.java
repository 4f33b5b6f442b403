/*
 * Calls goExit from the page twice: tapping button2 on the first alert closes it without exiting,
 * and tapping button1 on the second exits with status 1.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

import start.Device;

/** Job 6: the page's exit asks the user, who may stay or leave. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @After
    public void close() {
        device.close();
    }

    @Test
    public void exitAsksAndQuitsOnlyWhenConfirmed() {
        device.launch();
        device.step("grant");
        device.step("call goExit");
        assertEquals("Do you want to leave the game?",
                String.valueOf(shadowOf((AlertDialog) device.topDialog()).getMessage()));
        device.step("tap button2");
        assertNull(device.topDialog());
        // A null status means the app did not exit after the user chose to stay.
        assertNull(device.exitStatus());
        device.step("call goExit");
        device.step("tap button1");
        assertEquals(Integer.valueOf(1), device.exitStatus());
    }
}
