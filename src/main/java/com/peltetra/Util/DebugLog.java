/*
 * Immutable record of one debug log entry, three texts set once by the constructor and read by
 * DebugLogUtil.
 */
package com.peltetra.Util;

/**
 * 上报到调试日志服务器的一条记录
 */
public class DebugLog {
    private String action;
    private String error;
    private String data;

    public DebugLog(String action, String error, String data) {
        this.action = action;
        this.error = error;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getError() {
        return error;
    }

    public String getData() {
        return data;
    }
}
