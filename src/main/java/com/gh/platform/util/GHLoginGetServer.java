package com.gh.platform.util;

import android.app.Activity;
import android.content.Intent;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHAppoitServerAction;
import com.gh.platform.activity.GhServerActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHExtraUserParams;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * The server step after a login:
 * <pre>GHLoginGetServer.getServer(activity, user).bindListener(listener).builder();</pre>
 * When the GH side chooses the server (SP controlBygGH), or the user has no server yet, the
 * server list (GhServerActivity) opens with the user and ends the login itself (callback 1).
 * Otherwise the listener gets the server appointed to the user (request 402), or the server
 * stored on the device when that request fails. Either way the login screens then close.
 */
public class GHLoginGetServer implements Observer {
    private Activity activity;
    private User user;
    private GHLoginGetServerListener listener;
    private GHAppoitServerAction action;

    private GHLoginGetServer(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    /**
     * Entry point only; nothing runs until builder() is called.
     */
    public static GHLoginGetServer getServer(Activity activity, User user) {
        return new GHLoginGetServer(activity, user);
    }

    /**
     * Optional: update checks the listener for null, and it is read only when the 402 result
     * arrives.
     */
    public GHLoginGetServer bindListener(GHLoginGetServerListener listener) {
        this.listener = listener;
        return this;
    }

    public void builder() {
        if (GHLib.getInstance().getConfigSP(activity).getServerControlByGH()) {
            showServerList();
            return;
        }
        // A new action per call; this object observes it until its 402 result arrives.
        action = new GHAppoitServerAction(activity);
        action.setContext(activity);
        action.addObserver(this);
        action.appoitServer();
    }

    @Override
    public void update(Observable observable, Object o) {
        GHData data = (GHData) o;
        // Other request types from the same action are ignored and leave this observer registered.
        if (data.getRequestType() != 402) {
            return;
        }
        // Unregistered before any branch, so a second 402 notification cannot deliver a server
        // again.
        action.deleteObserver(this);
        Server server;
        // Success alone is not enough; the code must be the Integer 1000, and a missing or
        // non-Integer code never matches.
        if (data.isSuccess() && Integer.valueOf(1000).equals(data.getData().get("code"))) {
            server = (Server) data.getData().get("server");
        } else {
            server = getStoredServer();
        }
        // With neither an appointed nor a stored server, the list ends the login itself, so the
        // listener is not called.
        if (server == null) {
            showServerList();
            return;
        }
        if (listener != null) {
            listener.onLoginGetServer(user, server);
        }
        // The login screens close only after the listener has had the server.
        GHApplication.getInstance().finishActivitys();
    }

    /**
     * The server the user last entered on this device (saved by the server check), or null.
     */
    private Server getStoredServer() {
        GHUserServer stored = GHAppInfo.getInstance().getServer(activity);
        // A stored record without a server code counts as none.
        if (stored == null || stored.getServercode() == null) {
            return null;
        }
        Server server = new Server();
        server.setServercode(stored.getServercode());
        server.setServername(stored.getServerName());
        server.setStatus(stored.getStatus());
        server.setPort(stored.getPort());
        server.setAddress(stored.getAddress());
        server.setGamecode(stored.getGamecode());
        server.setRepairNoticeContext(stored.getRepairNoticeContext());
        return server;
    }

    private void showServerList() {
        GHExtraUserParams params = new GHExtraUserParams();
        params.setUser(user);
        HashMap<String, String> map = new HashMap<String, String>();
        // The user goes as JSON under EXTRA_USER, inside the map passed on as PROXY_INTENT_DATA.
        map.put(GhServerActivity.EXTRA_USER, GHUtil.toExtraJson(params));
        Intent intent = new Intent(activity, GhServerActivity.class);
        intent.putExtra("PROXY_INTENT_DATA", map);
        GHPluginActivityHelper.startActivity(activity, intent);
        // The list is started from activity before the login screens are finished.
        GHApplication.getInstance().finishActivitys();
    }
}
