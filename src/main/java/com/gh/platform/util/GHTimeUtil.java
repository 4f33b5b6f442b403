package com.gh.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GHTimeUtil {

    /**
     * Request timestamp: milliseconds since the epoch, as text.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long time) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; the device's default
        // time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
