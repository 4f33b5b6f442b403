package com.gh.platform.dto;

import java.util.List;

/**
 * The messages handed to the message list screen: {"data":[...]}.
 */
public class GHGameSystemMessage {
    /**
     * The list travels as one JSON object under a "data" key.
     */
    private List<GHGameSystemMessageData> data;

    public List<GHGameSystemMessageData> getData() {
        return data;
    }

    public void setData(List<GHGameSystemMessageData> data) {
        this.data = data;
    }
}
