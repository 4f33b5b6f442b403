package com.gh.platform.dto;

import com.gh.sdk.dto.User;

/**
 * The logged-in user handed to the server list as JSON (PROXY_INTENT_DATA "user"), so that the
 * list ends the login with that user.
 */
public class GHExtraUserParams {
    /**
     * Wrapped in an object so that the JSON carries a top-level "user" key.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
