/*
 * Holds one server entry as returned by the server side: its code, name, address, port, the game
 * code it belongs to, a numeric status and a maintenance notice text. GHUserServer extends it, and
 * its copy constructor copies each of these seven fields by name, so a field added here must be
 * copied there too.
 */
package com.gh.sdk.dto;

/**
 * 服务器信息（服务端返回）
 */
public class GHServerInfo {

    private String servercode;
    private String serverName;
    private String address;
    private String gamecode;
    /**
     * The port is a String like the address, so any numeric use needs parsing first.
     */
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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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
