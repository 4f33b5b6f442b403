package com.gh.platform.dto;

/**
 * One account in the login record (account switch list): user id, shown name, session id and login type.
 */
public class GHUserRecordInfo {
    /**
     * userId identifies the account and userName is only shown, so match records by userId.
     */
    private String userId;
    private String userName;
    private String userSessionid;
    /**
     * An int code like GHTourLogin's currentType; it reads 0 when never set.
     */
    private int userLoginType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSessionid() {
        return userSessionid;
    }

    public void setUserSessionid(String userSessionid) {
        this.userSessionid = userSessionid;
    }

    public int getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }
}
