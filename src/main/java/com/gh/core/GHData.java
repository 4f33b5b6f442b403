package com.gh.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of one request that CoreAction hands to its observers: the request id (the bean's
 * urlid), whether the exchange succeeded, the server message and the action's result map.
 */
public class GHData {
    private int requestType;
    private boolean success;
    private String message;
    /**
     * Null when the action passed no map.
     */
    private HashMap<String, Object> data;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    /**
     * Keeps the action's own map (CoreAction passes a HashMap), so observers read what the action
     * put there; any other Map is copied.
     */
    public void setData(Map<String, Object> data) {
        if (data == null || data instanceof HashMap) {
            this.data = (HashMap<String, Object>) data;
        } else {
            // Because this is a copy, later changes to the passed map are not seen by observers.
            this.data = new HashMap<String, Object>(data);
        }
    }
}
