package rsdk.webgame.websocket;

/**
 * WebSocket 事件回调，resultCode 为 RWebSocket.CODE_*
 */
public interface RWebSocketCallback {
    /**
     * Runs on the UI thread of the Activity given to RWebSocket.
     */
    void onCallback(String resultCode, String message);
}
