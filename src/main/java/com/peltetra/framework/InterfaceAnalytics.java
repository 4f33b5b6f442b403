/*
 * Analytics plugin contract: session control, error and event logging with optional string
 * parameters, timed events opened and closed with the same id, and version queries.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * 统计插件
 */
public interface InterfaceAnalytics {
    void startSession();

    void stopSession();

    void setSessionContinueMillis(int milliseconds);

    void setCaptureUncaughtException(boolean uncaughtException);

    void setDebugMode(boolean debug);

    void logError(String errorId, String message);

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> parameters);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    String getSDKVersion();

    String getPluginId();

    String getPluginVersion();
}
