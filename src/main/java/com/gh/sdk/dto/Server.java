/*
 * Holds the server description handed back to the game, with the same seven fields as
 * GHServerInfo. It does not extend GHServerInfo, and its name accessors are getServername and
 * setServername rather than getServerName, so converting between the two means copying each field
 * by hand.
 */
package com.gh.sdk.dto;

/**
 * 回调游戏的服务器
 */
public class Server {

    private String servercode;
    private String servername;
    private String address;
    private String gamecode;
    private String port;
    /**
     * Defaults to 0 until set; this class gives the values no meaning.
     */
    private int status;
    private String repairNoticeContext;

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGamecode() {
        return gamecode;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRepairNoticeContext() {
        return repairNoticeContext;
    }

    public void setRepairNoticeContext(String repairNoticeContext) {
        this.repairNoticeContext = repairNoticeContext;
    }
}
