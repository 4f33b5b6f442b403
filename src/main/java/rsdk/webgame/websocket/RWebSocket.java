/*
 * Wraps a WebSocket client so that a page-facing callback receives each connection event as a code
 * and message pair. connect(url) builds a socket, or rebuilds the current one if it is not closed,
 * and attaches one listener that turns socket events into the codes declared below. Every report
 * goes through onMainCallback, which posts it to the activity's UI thread. sendMessage needs
 * connect(url) to have run first, since only that path sets mWS.
 */
package rsdk.webgame.websocket;

import android.app.Activity;
import android.content.Context;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketCloseCode;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class RWebSocket {
	private Activity mActivity;
	/**
	 * Result codes are handed to the callback as strings; the failure codes are negative and the
	 * success codes positive.
	 */
	public static final String CODE_ERROR = "-99";
	public static final String CODE_CONNECT_DIS = "-2";
	public static final String CODE_CONNECT_TIMEOUT = "-3";
	public static final String CODE_CONNECT_SUCCEED = "1";
	public static final String CODE_RECEIVE_MSG_SUCCEED = "2";
	public static final String CODE_CONNECT_FAIL = "-1";

	private RWebSocketCallback mRWebSocketCallback;
	private WebSocket mWS;
	private Thread mConnectThread;

	public RWebSocket(Context context, RWebSocketCallback rWebSocketCallback) {
		// Callbacks are posted to the activity's UI thread: the context must be an Activity.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
			mRWebSocketCallback = rWebSocketCallback;
		} else {
			throw new IllegalArgumentException("context not instanceof Activity!");
		}
	}

	private void callbackError(String errMsg) {
		onMainCallback(CODE_ERROR, errMsg);
	}

	private void callbackConnectTimeout() {
		onMainCallback(CODE_CONNECT_TIMEOUT, "Connect Timeout");
	}

	private void callbackReceiveMsgSucceed(String msg) {
		onMainCallback(CODE_RECEIVE_MSG_SUCCEED, msg);
	}

	private void callbackConnectSucceed() {
		onMainCallback(CODE_CONNECT_SUCCEED, "Connect Succed");
	}

	private void callbackConnectFail() {
		onMainCallback(CODE_CONNECT_FAIL, "Connect Error");
	}

	private void callbackDisConnect() {
		onMainCallback(CODE_CONNECT_DIS, "DisConnect");
	}

	/**
	 * The listener methods run on the client library's own threads, so posting here moves the
	 * callback onto the UI thread; code and msg are final so the Runnable can capture them.
	 */
	private void onMainCallback(final String code, final String msg) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRWebSocketCallback.onCallback(code, msg);
			}
		});
	}

	private void connect() {
		mWS.connectAsynchronously();
	}

	private void reconnect() {
		try {
			// The copy replaces the socket in use, which is closed without a report to the page, so
			// that sends and disconnect reach the new connection.
			WebSocket old = mWS;
			mWS = old.recreate().connectAsynchronously();
			old.clearListeners();
			old.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			callbackError(e.toString());
		}
	}

	private void setListener() {
		mWS.addListener(new WebSocketAdapter() {
			@Override
			public void onConnected(WebSocket websocket,
					Map<String, List<String>> headers) throws Exception {
				super.onConnected(websocket, headers);
				callbackConnectSucceed();
				mConnectThread = null;
			}

			@Override
			public void onDisconnected(WebSocket websocket,
					WebSocketFrame serverCloseFrame,
					WebSocketFrame clientCloseFrame, boolean closedByServer)
					throws Exception {
				super.onDisconnected(websocket, serverCloseFrame,
						clientCloseFrame, closedByServer);
				// Only a close that the client began with the normal code, as disconnect() sends,
				// counts as a plain disconnect (-2). A close by the server, or a dropped
				// connection with no client close frame, is reported as a timeout (-3).
				if (!closedByServer && clientCloseFrame!=null && clientCloseFrame.getCloseCode() == WebSocketCloseCode.NORMAL) {
					callbackDisConnect();
				}else {
					callbackConnectTimeout();
				}
			}

			@Override
			public void onError(WebSocket websocket, WebSocketException cause)
					throws Exception {
				super.onError(websocket, cause);
				callbackError(cause.getMessage());
			}

			@Override
			public void onTextMessage(WebSocket websocket, String text)
					throws Exception {
				// The text is escaped for use inside a JavaScript string literal before it is
				// passed on, so a"b arrives as a\"b.
				text = StringEscapeUtils.escapeJavaScript(text);
				super.onTextMessage(websocket, text);
				callbackReceiveMsgSucceed(text);
			}

		});
	}

	public void connect(String url) {
		try {
			// A socket that is connecting, open or closing is not replaced from the url:
			// reconnect() rebuilds the current one, and the url given here is ignored.
			if (mWS == null || mWS.getState()==WebSocketState.CLOSED) {
				mWS = new WebSocketFactory().createSocket(url);
				setListener();
				connect();
			} else {
				reconnect();
			}
		} catch (IOException e) {
			// A failure to create the socket is reported with the timeout code, not the error
			// code.
			e.printStackTrace();
			callbackConnectTimeout();
		}
	}

	public void disconnect() {
		// Does nothing if connect(url) was never called.
		if (mWS != null) {
			mWS.disconnect();
		}
	}

	public void sendMessage(String msg) {
		mWS.sendText(msg);
	}

}
