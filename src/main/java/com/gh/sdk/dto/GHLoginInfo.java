/*
 * Pairs a User with a Server; both stay null until set, and nothing here checks them.
 */
package com.gh.sdk.dto;

/**
 * 登录结果（回调游戏 SDK_LOGIN）：用户与服务器
 */
public class GHLoginInfo {

    private User user;
    private Server server;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
