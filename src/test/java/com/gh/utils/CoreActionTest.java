/*
 * These tests send a game event through GHEventAction and check how the answer reaches the
 * action's observer as GHData. In the first test the back end answers, and the request it recorded
 * must carry the event and its values. In the second, connections are pointed at a closed port;
 * the first failure must bring no result and the second a single failed one. observed prepares the
 * app and the action for both tests.
 */
package com.gh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gh.core.GHData;
import com.gh.platform.action.GHEventAction;
import com.hy.sdk.HYSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.GhCore;
import start.Device;

/** Job 8's base: a request through CoreAction and GHHttp reaches the back end and comes back to its observer as GHData. */
@RunWith(RobolectricTestRunner.class)
public class CoreActionTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    /**
     * Each GHData handed to the observer, in arrival order.
     */
    private final List<GHData> results = new ArrayList<GHData>();

    @After
    public void close() {
        device.close();
    }

    @Test
    public void answerComesBackAsData() {
        GHEventAction action = observed();
        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("level", 3);
        // The level is given as the number 3 and is expected to reach the back end as the string
        // "3".
        action.gameEvent("levelUp", event);
        device.settle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertEquals(GHEventAction.EVENT_GAME, results.get(0).getRequestType());
        // The back end's records for this path; the last one is the request just sent.
        List<java.util.Map<String, String>> sent = GhCore.records("/event/game");
        assertEquals("levelUp", sent.get(sent.size() - 1).get("event"));
        assertEquals("3", sent.get(sent.size() - 1).get("level"));
    }

    @Test
    public void unreachableBackEndIsReportedOnTheSecondFailure() throws Exception {
        GHEventAction action = observed();
        String port = System.getProperty("https.proxyPort");
        // Port 0 asks for any free port, and leaving the try block closes the socket, so the https
        // proxy port points at a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            action.gameEvent("levelUp", null);
            device.settle();
            // The first failure reports nothing to the observer.
            assertTrue(results.isEmpty());
            action.gameEvent("levelUp", null);
            device.settle();
        } finally {
            // The previous port is put back before the assertions, so a failure does not leave it
            // changed.
            System.setProperty("https.proxyPort", port);
        }
        // The second failure reports a single unsuccessful result.
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
    }

    private GHEventAction observed() {
        device.launch();
        device.step("grant");
        // The SDK is started on the current activity and settled before the action is built.
        HYSDK.start(device.current());
        device.settle();
        GHEventAction action = new GHEventAction(device.current());
        action.setContext(device.current());
        // Each notification from the action is cast to GHData and recorded.
        action.addObserver((observable, data) -> results.add((GHData) data));
        return action;
    }
}
