/*
 * Checks the page's WebSocket calls through the `RSDKPlatform` bridge against the loopback echo
 * server that `Device` starts. Each step calls a bridge method by name, and the test reads the
 * app's reply as the latest `javascript:` URL it loaded. The second test also counts the server's
 * connection threads, so a connection left open shows up as a higher count.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.util.List;

import start.Device;

/** Job 5: the page's WebSocket through the bridge: connect, send, receive, close. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @After
    public void close() {
        device.close();
    }

    @Test
    public void echoRoundTrip() {
        device.launch();
        device.step("grant");
        device.step("call createWebSocket \"chat\"");
        device.step("call connectWebSocket \"chat\" \"${ws}\"");
        assertEquals("javascript:chat.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_SUCCEED,\"Connect Succed\")", last());
        device.step("call sendWebSocketMessage \"chat\" \"it's \\\"hi\\\"\"");
        // The page's JSON argument decodes to `it's "hi"`. The expected URL holds `it\\'s
        // \\\"hi\\\"`: that text with its apostrophe and quotes backslash-escaped, then escaped
        // again inside the JavaScript string.
        assertEquals("javascript:chat.webSocketCallback(RSDKCode.RET_WEBSOCKET_RECEIVE_MSG_SUCCEED,\"it\\\\'s \\\\\\\"hi\\\\\\\"\")", last());
        device.step("call disconnectWebSocket \"chat\"");
        assertEquals("javascript:chat.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_DIS,\"DisConnect\")", last());
    }

    @Test
    public void connectingAgainWhileOpenReplacesTheConnection() throws Exception {
        device.launch();
        device.step("grant");
        // Baseline count taken before connecting, so threads from other tests don't count.
        long open = serverConnections();
        device.step("call createWebSocket \"chat\"");
        device.step("call connectWebSocket \"chat\" \"${ws}\"");
        device.step("call connectWebSocket \"chat\" \"${ws}\"");
        assertEquals("javascript:chat.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_SUCCEED,\"Connect Succed\")", last());
        device.step("call sendWebSocketMessage \"chat\" \"again\"");
        assertEquals("javascript:chat.webSocketCallback(RSDKCode.RET_WEBSOCKET_RECEIVE_MSG_SUCCEED,\"again\")", last());
        device.step("call disconnectWebSocket \"chat\"");
        assertEquals("javascript:chat.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_DIS,\"DisConnect\")", last());
        // Neither connection stays open on the server.
        for (int i = 0; i < 100 && serverConnections() > open; i++) {
            Thread.sleep(20);
        }
        assertEquals(open, serverConnections());
    }

    /** Connections that the WebSocket server is serving now (a thread each). */
    private static long serverConnections() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("standin-websocket-conn")).count();
    }

    private String last() {
        List<String> urls = device.loadedUrls();
        // Unlike `GuestLogin.last`, this keeps foreground-status callbacks, and it throws
        // `IndexOutOfBoundsException` when no URL was loaded.
        return urls.get(urls.size() - 1);
    }
}
