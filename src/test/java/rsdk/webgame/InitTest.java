/*
 * Tests RSDK startup. After launch and grant, the user, IAP, analytics and push wrappers hold
 * their plug-in ids, the game page loads, and log tags show init and its debug record. Plug-in
 * loads are counted from ShadowLog entries under the RSDK tag that start with "plugin loaded". Two
 * tests hold init back: one removes the active network until the user retries, and the other turns
 * on PERMISSIONS_CHECKER so that a second grant is needed. In both, the count goes from 0 to 6.
 * One test posts directly through RetrofitUtils and checks the answer.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKUser;
import com.welrano.utils.PTNetworkUtil;
import com.welrano.utils.network.HttpCallBack;
import com.welrano.utils.network.RetrofitUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import start.Device;

/** Job 7: RSDK init loads the configured plug-ins; without network it asks the user and tries again. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @After
    public void close() {
        device.close();
    }

    @Test
    public void initLoadsTheConfiguredPluginsUntilTheUserPluginReports() {
        device.launch();
        device.step("grant");
        assertEquals(Arrays.asList("600001", "600002"), RSDKUser.getInstance().getPluginId());
        assertEquals(Arrays.asList("600003"), RSDKIAP.getInstance().getPluginId());
        assertEquals(Arrays.asList("700005"), RSDKAnalytics.getInstance().getPluginId());
        assertEquals(Arrays.asList("700021"), RSDKPush.getInstance().getPluginId());
        // The user plug-in started the GH SDK and reported init success: the game page loads.
        assertTrue(device.loadedUrls().stream().anyMatch(url -> url.startsWith("https://game.webgame.example/")));
        // Init was logged, and its debug record reached the debug-log server.
        assertTrue(ShadowLog.getLogsForTag("RSDK-PROCEDURE").stream().anyMatch(log -> log.msg.contains("init() invoked")));
        assertTrue(ShadowLog.getLogsForTag("RSDK-DEBUGLOG").stream().anyMatch(log -> log.msg.contains("\"action\":\"init\"")));
        // The activity's start, made before init succeeded, reached the plug-ins as a start once it did.
        List<String> starts = ShadowLog.getLogsForTag("RSDK-PROCEDURE").stream().map(log -> log.msg)
                .filter(msg -> msg.contains("onStart() invoked") || msg.contains("onRestart() invoked")).collect(Collectors.toList());
        assertTrue(starts.toString(), starts.get(0).contains("onStart() invoked"));
    }

    @Test
    public void aRequestWithTheApplicationsContextIsAnswered() {
        List<String> answers = new ArrayList<String>();
        PTNetworkUtil.URL("https://config.webgame.example/DebugLog");
        new RetrofitUtils(RuntimeEnvironment.getApplication()).POST(Collections.singletonMap("action", "check"), new HttpCallBack<String>() {
            public void onSuccess(String result) {
                answers.add(result);
            }

            public void onFailure(String errorMsg) {
                answers.add("failure " + errorMsg);
            }
        });
        device.settle();
        // The answer echoes the posted action next to code 1000. A failed request would show up as
        // "failure ..." instead.
        assertEquals("[{\"code\":1000,\"action\":\"check\"}]", answers.toString());
    }

    @Test
    public void withoutNetworkInitWaitsForTheUserAndRetries() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same network can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, launch shows the unreachable dialog instead of loading plug-ins.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        device.launch();
        device.step("grant");
        assertEquals("The network is unreachable. Please check your connection.",
                String.valueOf(shadowOf((AlertDialog) device.topDialog()).getMessage()));
        // An event that the page sends before init reaches no plug-in yet.
        device.step("call logEvent \"-8\" {\"customEventName\":\"open_shop\"}");
        assertEquals(0, pluginLoads());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored before button1 retries init, which would otherwise meet the same
        // dialog again.
        device.step("tap button1");
        assertEquals(6, pluginLoads());
    }

    @Test
    public void permissionCheckerHoldsInitUntilGranted() {
        device.step("meta PERMISSIONS_CHECKER true");
        device.launch();
        device.step("grant");
        // The first grant only answers the launch prompt. With the checker on, nothing loads until
        // the second grant.
        assertEquals(0, pluginLoads());
        // The checker asks for the app's other dangerous permissions; init goes on when they are granted.
        device.step("grant");
        assertEquals(6, pluginLoads());
    }

    private static long pluginLoads() {
        // Counts log lines, not distinct plug-in ids.
        return ShadowLog.getLogsForTag("RSDK").stream().filter(log -> log.msg.startsWith("plugin loaded")).count();
    }
}
