/*
 * Calls the page bridge's methods by name through device steps. It checks the value each call
 * returns and, for some calls, the javascript callback URL loaded after it. The call helper
 * prefixes "call " and reads device.returned(), and last reads the newest loaded URL. prefs opens
 * a named SharedPreferences file of the Robolectric application, where the area-switch test checks
 * what each area and the last login keep.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.List;

import start.Device;

/** Job 4: the page's bridge: device and app info, cache control, ids and the cross-zone area switch. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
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
    public void deviceAndAppInfo() {
        // Return values are compared as strings. Calls that also answer through a callback are
        // checked against the last URL right after.
        assertEquals("35", call("getAndroidAPILevel"));
        assertEquals("1", call("getNetworkStatus"));
        assertEquals("1.0.0", call("getVersion"));
        assertEquals("javascript:RSDKClient.getVersionCallback('1.0.0')", last());
        assertEquals("1", call("getVersionCode"));
        assertEquals("javascript:RSDKClient.getVersionCodeCallback('1')", last());
        assertEquals("1001", call("getSubAppId"));
        assertEquals("javascript:RSDKClient.getSubAppIdCallback('1001')", last());
    }

    @Test
    public void cacheControl() {
        call("setDisableCache \"1\"");
        assertEquals("1", call("getDisableCache"));
        call("setEnableCacheForver \"1\"");
        assertEquals("1", call("getEnableCacheForver"));
        // One clearCache call both clears the web view's cache and reloads once, as the shadow's
        // counters show.
        call("clearCache \"1\"");
        assertTrue(shadowOf(device.webView()).wasClearCacheCalled());
        assertEquals(1, shadowOf(device.webView()).getReloadInvocations());
    }

    @Test
    public void areaSwitchReloadsTheGameInTheNewArea() {
        call("reciveCommonSubAppId {\"commonSubAppId\":\"1002\",\"gameLanguage\":\"ko\"}");
        // The reload URL carries country, requested language and the new area, then a varying
        // version stamp, so only the prefix is fixed.
        assertTrue(last(), last().startsWith("https://game.webgame.example/gt_beauty/index.html?countryCode=US&gameLanguage=ko&gameArea=1002&v="));
        // Each area has its own preferences file named by its id, holding the language used there.
        assertEquals("ko", prefs("1002").getString("deviceLanguage", ""));
        // Back to an area played before: the language the page asks for is kept for that area.
        call("reciveCommonSubAppId {\"commonSubAppId\":\"1003\",\"gameLanguage\":\"zh\"}");
        call("reciveCommonSubAppId {\"commonSubAppId\":\"1002\",\"gameLanguage\":\"en\"}");
        assertTrue(last(), last().contains("?countryCode=US&gameLanguage=en&gameArea=1002&v="));
        assertEquals("en", prefs("1002").getString("deviceLanguage", ""));
        // LatsLoginInfo keeps the area most recently switched to, here 1002 after 1003.
        assertEquals("1002", prefs("LatsLoginInfo").getString("areaCommonSupAppId", ""));
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each step runs one bridge call, and returned() gives that call's value.
     */
    private Object call(String line) {
        device.step("call " + line);
        return device.returned();
    }

    private String last() {
        List<String> urls = device.loadedUrls();
        return urls.get(urls.size() - 1);
    }
}
