package com.gh.platform.dto;

import com.gh.sdk.dto.GHServerInfo;

/**
 * Reply of the server check (request 404): the server under "data".
 */
public class GHCheckUserServerResponse {
    /**
     * Can be null: the appointed-server reply has no server here when the user has none yet.
     */
    private GHServerInfo data;

    public GHServerInfo getData() {
        return data;
    }

    public void setData(GHServerInfo data) {
        this.data = data;
    }
}
