package com.gh.platform.dto;

/**
 * One locally kept purchase record: the Google order id and its data (AES-encoded JSON in the database).
 */
public class GHCoinStatus {
    /**
     * Google order id naming this record.
     */
    private String statusId;
    private String statusData;

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusData() {
        return statusData;
    }

    public void setStatusData(String statusData) {
        this.statusData = statusData;
    }
}
