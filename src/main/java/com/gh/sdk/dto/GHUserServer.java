/*
 * Records the server a user last entered by pairing a user id with a copy of a GHServerInfo's
 * seven fields.
 */
package com.gh.sdk.dto;

/**
 * 用户最后进入的服务器（user_server_record.db）
 */
public class GHUserServer extends GHServerInfo {

    private String userid;

    public GHUserServer() {
    }

    /**
     * Copies every field of serverInfo one by one, so later changes to serverInfo do not show
     * here; with a null serverInfo only the user id is set, and the inherited strings stay null
     * and status 0.
     */
    public GHUserServer(String userId, GHServerInfo serverInfo) {
        this.userid = userId;
        if (serverInfo != null) {
            setServercode(serverInfo.getServercode());
            setServerName(serverInfo.getServerName());
            setAddress(serverInfo.getAddress());
            setGamecode(serverInfo.getGamecode());
            setPort(serverInfo.getPort());
            setStatus(serverInfo.getStatus());
            setRepairNoticeContext(serverInfo.getRepairNoticeContext());
        }
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
