package com.gh.platform.listener;

import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;

/**
 * Result of the server step after a login (GHLoginGetServer): the logged-in user and the server
 * the user enters.
 */
public interface GHLoginGetServerListener {
    /**
     * Called with both the user and the server known, never one alone.
     */
    void onLoginGetServer(User user, Server server);
}
