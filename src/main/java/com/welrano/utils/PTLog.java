/*
 * Static entry point that forwards every call to one LogPrint, created when the class loads and
 * given a fixed default tag.
 */
package com.welrano.utils;

import com.welrano.utils.log.LogAdapterFactory;
import com.welrano.utils.log.LogPrint;

/**
 * @Desc: 日志入口，所有调用转给同一个 LogPrint
 */
public class PTLog {
    /**
     * Shared by all callers. init and t pass straight to this one instance and return its result.
     */
    private static final LogAdapterFactory logPrint = new LogPrint().init("RSDKLOGPRINT");

    public static LogAdapterFactory init(String tag) {
        return logPrint.init(tag);
    }

    public static LogAdapterFactory t(String featuresTag) {
        return logPrint.t(featuresTag);
    }

    public static void d(String message) {
        logPrint.d(message);
    }

    public static void e(String message) {
        logPrint.e(message);
    }
}
