package com.gh.platform.dto;

import java.util.List;

/**
 * Reply of a login whose account the server names: the guest ("tour") login of the device (101)
 * and the Google / Facebook login (102). The user, its login type, session, token, the name to
 * show for the account and the accounts bound to it.
 */
public class GHTourLogin {
    private String userid;
    /**
     * An int here but text in GHMemberLogin; readers of both replies must convert one form.
     */
    private int currentType;
    private String sessionid;
    private String token;
    /**
     * The name to show for the account; the member login reply has no such field.
     */
    private String showname;
    /**
     * Null until set, so a reply with no bound accounts must be checked before iterating.
     */
    private List<GHBindingUserAccountInfo> data;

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

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public List<GHBindingUserAccountInfo> getData() {
        return data;
    }

    public void setData(List<GHBindingUserAccountInfo> data) {
        this.data = data;
    }
}
