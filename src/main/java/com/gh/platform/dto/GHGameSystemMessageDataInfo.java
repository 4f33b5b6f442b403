package com.gh.platform.dto;

/**
 * One message handed to the message detail screen: {"data":{...}}.
 */
public class GHGameSystemMessageDataInfo {
    /**
     * Same wrapper shape as the message list, but "data" holds one message instead of an array.
     */
    private GHGameSystemMessageData data;

    public GHGameSystemMessageData getData() {
        return data;
    }

    public void setData(GHGameSystemMessageData data) {
        this.data = data;
    }
}
