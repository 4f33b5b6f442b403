/*
 * Drives HYSDK.start on a simulated device and checks what reaches the game's CallbackReceiver.
 * The private start helper launches the device, grants permissions, registers a listener that
 * appends each onSDKStart state to a shared list, starts the SDK and lets the device settle. A
 * normal start must end with true and add GhCore records for the start-event path. After the meta
 * step for the application-id key, the start must report no true, and it reports false once the
 * dialog's first button is tapped.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import standin.GhCore;
import start.Device;

/** Job 8: HYSDK.start loads and starts the plug-in, then reports to the game's callback receiver. */
@RunWith(RobolectricTestRunner.class)
public class HYSDKStartTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    /**
     * onSDKStart states in call order. The tests read the last entry, so an earlier report does
     * not decide the result.
     */
    private final List<Boolean> starts = new ArrayList<Boolean>();

    @After
    public void close() {
        device.close();
    }

    @Test
    public void startReportsSuccessAndSendsTheStartEvent() {
        // This is counted before starting so that only growth is checked and records already
        // present do not count.
        int sent = GhCore.records("/event/advStart").size();
        start();
        assertEquals(Boolean.TRUE, starts.get(starts.size() - 1));
        assertTrue(GhCore.records("/event/advStart").size() > sent);
    }

    @Test
    public void failedStartReportsFalseOnceTheUserConfirms() {
        device.step("meta com.facebook.sdk.ApplicationId");
        start();
        // At this point the start may not have reported yet, or may have reported only false. Any
        // true fails.
        assertTrue(starts.isEmpty() || !starts.contains(Boolean.TRUE));
        device.step("tap button1");
        assertEquals(Boolean.FALSE, starts.get(starts.size() - 1));
    }

    /**
     * The receiver is registered on the current activity before start is called, so the start
     * report can reach the list. Settling then lets the posted work run.
     */
    private void start() {
        device.launch();
        device.step("grant");
        HYSDK.addCallbackReceiver(device.current(), new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            public void onSDKStart(boolean state) {
                starts.add(state);
            }

            public void onSDKLogin(User user, Server server) {
            }

            public void onSDKMemberCenterLogout() {
            }

            public void onSDKPay(boolean state, int point) {
            }

            public void onSDKFacebookShare(boolean success) {
            }

            public void onSDKCheckServer(GHServer server) {
            }
        }));
        HYSDK.start(device.current());
        device.settle();
    }
}
