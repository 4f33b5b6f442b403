/*
 * Holds the parsed member-login reply: the user, session, token, login type and the list of bound
 * accounts, with plain accessors.
 */
package com.gh.platform.dto;

import java.util.List;

/**
 * Reply of the member login (103): the user, its login type as text, session, token and the
 * accounts bound to the user.
 */
public class GHMemberLogin {
    private String userid;
    /**
     * This field is a String here, while GHTourLogin and GHFreeLogin keep currentType as an int,
     * so code comparing them must convert one side.
     */
    private String currentType;
    private String sessionid;
    private String token;
    /**
     * Null when the reply carries no list, so callers should check it before looping.
     */
    private List<GHBindingUserAccountInfo> data;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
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

    public List<GHBindingUserAccountInfo> getData() {
        return data;
    }

    public void setData(List<GHBindingUserAccountInfo> data) {
        this.data = data;
    }
}
