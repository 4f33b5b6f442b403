/*
 * Holds the outcome of a server check handed back to the game: a success flag, a Server and a
 * failure message, each false or null until set.
 */
package com.gh.sdk.dto;

/**
 * 检查服务器的结果（回调游戏 SDK_CHECK_SERVER）
 */
public class GHServer {

    private boolean success;
    private Server server;
    private String failMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
