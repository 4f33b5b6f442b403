/*
 * Sends SDK log messages to every logger in a static list, which holds one Logcat-backed logger,
 * under a tag built by makeTag. The public operation and network-data methods log at info level
 * only while debug is true, whereas the error and warning methods always log. Exception variants
 * are turned into one text holding the cause and the stack trace before being sent.
 */
package com.welrano.utils;

import android.util.Log;

/**
 * @desc function: Print Log
 */
public class PTDebug {

    /**
     * Gates only the operation, network-data and debug paths; errors and warnings ignore it.
     */
    public static boolean debug = true;
    /**
     * Every message goes to each entry in order, so a Logger added here receives a copy of all
     * output.
     */
    private static Logger[] loggers = {
        new LogcatLogger()
    };

    public static void log_operation(String s) {
        if (debug) i(s);
    }

    public static void log_operation(String s, String s1) {
        if (debug) i(s, s1);
    }

    public static void log_networkData(String s) {
        if (debug) i(s);
    }

    public static void log_networkData(String s, String s1) {
        if (debug) i(s, s1);
    }

    private static void d(String s) {
        d(null, s);
    }

    /**
     * The debug flag is checked again here, so even a direct call to this private path stays
     * silent when debug is off; the tag is rebuilt for each logger.
     */
    private static void d(String s, String s1) {
        if (debug) {
            Logger[] logger = loggers;
            int loggerLen = logger.length;
            for (int i = 0; i < loggerLen; i++)
                logger[i].d(makeTag(s), s1);
        }
    }

    private static void e(Exception exception) {
        e(null, exception);
    }

    private static void e(String s) {
        e(null, s);
    }

    private static void e(String s, Exception exception) {
        // Builds e.g. "Cause:timeout\r\nStackInfo:<trace>", using "Unknown Cause" when the
        // exception has no cause, so the exception's own message appears only inside the trace.
        if (exception != null)
            e(s, (new StringBuilder()).append("Cause:").append(exception.getCause() == null ? "Unknown Cause" : exception.getCause().getLocalizedMessage()).append("\r\nStackInfo:").append(Log.getStackTraceString(exception)).toString());
        else
            e(s, "Null Exception");
    }

    private static void e(String s, String s1) {
        Logger[] logger = loggers;
        int loggerLen = logger.length;
        for (int i = 0; i < loggerLen; i++)
            logger[i].e(makeTag(s), s1);
    }

    private static void i(String s) {
        i(null, s);
    }

    /**
     * Info level has no debug check of its own; the public callers apply it.
     */
    private static void i(String s, String s1) {
        Logger[] logger = loggers;
        int loggerLen = logger.length;
        for (int i = 0; i < loggerLen; i++)
            logger[i].i(makeTag(s), s1);
    }

    public static void log_error(Exception exception) {
        e(exception);
    }

    public static void log_error(String s) {
        e(s);
    }

    public static void log_error(String s, Exception exception) {
        e(s, exception);
    }

    public static void log_error(String s, String s1) {
        e(s, s1);
    }

    public static void log_warning(Exception exception) {
        w(exception);
    }

    public static void log_warning(String s) {
        w(s);
    }

    public static void log_warning(String s, Exception exception) {
        w(s, exception);
    }

    public static void log_warning(String s, String s1) {
        w(s, s1);
    }

    /**
     * Non-blank names get a prefix, so "Pay" gives "RgameSDK-Pay", while null, empty or
     * whitespace-only input yields the bare "RgameSDK".
     */
    private static String makeTag(String s) {
        if (s != null && !s.trim().equals(""))
            return (new StringBuilder()).append("RgameSDK-").append(s).toString();
        else
            return "RgameSDK";
    }

    private static void w(Exception exception) {
        w(null, exception);
    }

    private static void w(String s) {
        w(null, s);
    }

    /**
     * Same message layout as the error path; a null exception logs the text "Null Exception"
     * instead of failing.
     */
    private static void w(String s, Exception exception) {
        if (exception != null)
            w(s, (new StringBuilder()).append("Cause:").append(exception.getCause() == null ? "Unknown Cause" : exception.getCause().getLocalizedMessage()).append("\r\nStackInfo:").append(Log.getStackTraceString(exception)).toString());
        else
            w(s, "Null Exception");
    }

    private static void w(String s, String s1) {
        Logger[] logger = loggers;
        int loggerLen = logger.length;
        for (int i = 0; i < loggerLen; i++)
            logger[i].w(makeTag(s), s1);
    }

    /**
     * Per-level sink that takes a tag and a message; LogcatLogger is its one implementation.
     */
    private static interface Logger {
        public abstract void d(String s, String s1);

        public abstract void e(String s, String s1);

        public abstract void i(String s, String s1);

        public abstract void w(String s, String s1);
    }

    private static class LogcatLogger implements Logger {

        public void d(String s, String s1) {
            Log.d(s, s1);
        }

        public void e(String s, String s1) {
            Log.e(s, s1);
        }

        public void i(String s, String s1) {
            Log.i(s, s1);
        }

        public void w(String s, String s1) {
            Log.w(s, s1);
        }
    }
}
