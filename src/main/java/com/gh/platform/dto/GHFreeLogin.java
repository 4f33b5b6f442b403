package com.gh.platform.dto;

/**
 * Reply of the quick login with the saved session (104): the user, its login type, session and a
 * new token.
 */
public class GHFreeLogin {
    private String userid;
    /**
     * Login type of the resumed session.
     */
    private int currentType;
    private String sessionid;
    /**
     * A new token from this reply, not the one sent with the request.
     */
    private String token;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
