/*
 * A plain record of a logged-in user: id, login type code, session id, token and display name.
 * There are no checks, and fields default to null or 0.
 */
package com.gh.sdk.dto;

/**
 * 当前登录用户（login_info.db）
 */
public class GHInfoUser {

    private String userid;
    /**
     * The login type is an int code; it stays 0 until it is set.
     */
    private int loginType;
    private String sessionid;
    private String token;
    private String showname;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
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

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }
}
