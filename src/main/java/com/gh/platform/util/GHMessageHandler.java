package com.gh.platform.util;

import android.os.Handler;

/**
 * The member centre's handler, kept while the member centre is open, so that the message screens
 * can tell it that a message was read (what 1, obj = the message's index).
 */
public class GHMessageHandler {
    private static final GHMessageHandler INSTANCE = new GHMessageHandler();
    private Handler handler;

    public static GHMessageHandler getInstance() {
        return INSTANCE;
    }

    /**
     * A null handler makes sendMessage do nothing.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Sends the message to the member centre; nothing when it is not open.
     */
    public void sendMessage(int what, Object obj) {
        if (handler != null) {
            // The message runs on the thread of the handler that was set.
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
