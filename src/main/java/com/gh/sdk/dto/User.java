/*
 * Holds the logged-in user handed back to the game: a user id, a numeric login type, a session id
 * and a token, each null or 0 until set.
 */
package com.gh.sdk.dto;

/**
 * 回调游戏的登录用户
 */
public class User {

    private String userId;
    /**
     * A bare int; this class defines no named values for it.
     */
    private int loginType;
    private String sessionId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
