package com.gh.platform.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Files of the SDK on external storage: the action log (one JSON line per event, written by GHLog
 * and sent by GHLogAction) and the crash reports in ghcrash/ (written by GHCrashHandler).
 */
public class GHIOUtil {

    /**
     * One fixed file per package: <GAME_FILE_PATH><package>/ghlog/gh_action.log.
     */
    private static File getLogFile(Context context) {
        return new File(GHConfig.GAME_FILE_PATH + context.getPackageName() + File.separator + "ghlog", "gh_action.log");
    }

    /**
     * Writes one line to the action log, after the lines already there when append is true.
     */
    public static synchronized void addLogToFile(Context context, boolean append, String line) {
        File file = getLogFile(context);
        // Creates ghlog/ on every write, so the first write after a deletion still finds its
        // folder.
        file.getParentFile().mkdirs();
        try {
            // With append false the file is truncated and this line becomes the whole log.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(line);
            writer.write("\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lines of the action log (empty when there is none).
     */
    public static synchronized ArrayList<String> readLogFile(Context context) {
        ArrayList<String> lines = new ArrayList<String>();
        File file = getLogFile(context);
        if (!file.exists()) {
            return lines;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped, so counts agree with removeLogLines, which works on the
                // same filtered list.
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Removes the first count lines of the action log (those that were sent).
     */
    public static synchronized void removeLogLines(Context context, int count) {
        ArrayList<String> lines = readLogFile(context);
        File file = getLogFile(context);
        file.delete();
        for (int i = count; i < lines.size(); i++) {
            addLogToFile(context, true, lines.get(i));
        }
    }

    /**
     * The text of a crash report. The file is emptied afterwards, so a report is read (and sent)
     * once; empty files are skipped by the caller.
     */
    public static String readCrashLog(Context context, File file) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, so a multi-line report comes back as one string.
                sb.append(line);
            }
            reader.close();
            new FileOutputStream(file, false).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
