/*
 * Installs itself as the process's default uncaught-exception handler and chains to the handler
 * that was there before. The constructor only stores its inputs; nothing is caught until init
 * runs, which captures the handler to forward to in previousHandler. On a crash the report is
 * built, written, given to the listener and then forwarded, in that order.
 */
package com.gh.ghinfo.crash;

import android.content.Context;
import android.os.Build;

import com.hy.info.GHInfoCoreUtil;
import com.hy.info.GHInfoIOUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches exceptions nothing else caught: writes a crash report (one JSON object) to
 * HeyyoGame/&lt;package&gt;/ghcrash/ on external storage, where GHApp picks it up at the next
 * start, hands it to the listener, then lets the previous handler run.
 */
public class GHCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final OnUnCaughtExceptionListener listener;
    private Thread.UncaughtExceptionHandler previousHandler;

    public GHCrashHandler(Context context, OnUnCaughtExceptionListener listener) {
        // Keeps the application context when there is one, so this handler, which stays registered
        // for the life of the process, holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init twice therefore never chains one GHCrashHandler to another, which would
        // write each report twice.
        if (current instanceof GHCrashHandler) {
            // already installed: keep the handler it wraps
            current = ((GHCrashHandler) current).previousHandler;
        }
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while building, writing or reporting is caught, so the previous handler
        // below still runs.
        try {
            JSONObject report = new JSONObject();
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            report.put("time", System.currentTimeMillis());
            report.put("thread", thread.getName());
            report.put("exception", throwable.toString());
            report.put("stack", stack.toString());
            report.put("packageName", context.getPackageName());
            report.put("buildModel", Build.MODEL);
            report.put("os", Build.VERSION.RELEASE);
            // The file name reads the clock again, so its millisecond value can differ slightly
            // from the time field in the report.
            GHInfoIOUtil.writeFile(GHInfoCoreUtil.GAME_FILE_PATH + context.getPackageName() + File.separator + "ghcrash",
                    "crash_" + System.currentTimeMillis() + ".log", report.toString());
            if (listener != null) {
                listener.onException(report);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no handler was set before init, nothing runs after the report.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public interface OnUnCaughtExceptionListener {
        void onException(JSONObject message);
    }
}
