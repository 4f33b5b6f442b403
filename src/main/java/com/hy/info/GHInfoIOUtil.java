package com.hy.info;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Small text files of the device information (machine code, advertising id).
 */
public class GHInfoIOUtil {

    public static boolean isFileExist(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String readFile(String dir, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            // readLine drops line breaks, so text with several lines comes back joined without
            // them.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(dir, fileName)), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
            // Text read before an error is still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Replaces the file's text, creating the folder when needed.
     */
    public static void writeFile(String dir, String fileName, String text) {
        File folder = new File(dir);
        // A folder that already exists is fine; the result of mkdirs is not checked.
        folder.mkdirs();
        try {
            // false means overwrite, not append.
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), false), "UTF-8");
            // A null text leaves an empty file.
            writer.write(text == null ? "" : text);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
