/*
 * Checks a hidden way to reach a test page: eight taps on the two top corners in a set order, then
 * a password typed into a dialog and confirmed with button1. The right pattern and password load
 * TEST_URL. A wrong password loads nothing, and a nine-tap sequence opens no dialog at all.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

import start.Device;

/** Job 3: corner taps in the set pattern, then the password, load the test page. */
@RunWith(RobolectricTestRunner.class)
public class HiddenTestPageTest {
    private static final String TEST_URL = "https://game.webgame.example/gt_test_beauty/index.html";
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
    public void patternAndPasswordLoadTheTestPage() {
        device.step("touch top-left top-right top-left top-right top-left top-left top-right top-right");
        device.step("type - ray8888");
        device.step("tap button1");
        assertEquals(TEST_URL, last());
    }

    @Test
    public void wrongPasswordOrPatternLoadsNothing() {
        device.step("touch top-left top-right top-left top-right top-left top-left top-right top-right");
        // Differs only in its last character from the password that works.
        device.step("type - ray8889");
        device.step("tap button1");
        assertFalse(device.loadedUrls().contains(TEST_URL));
        // A pattern with one tap too many never asks for the password.
        device.step("touch top-left top-left top-right top-left top-right top-left top-left top-right top-right");
        assertEquals(null, device.topDialog());
    }

    private String last() {
        return device.loadedUrls().get(device.loadedUrls().size() - 1);
    }
}
