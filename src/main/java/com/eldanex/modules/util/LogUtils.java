/*
 * Sends debug, info and error messages to the inherited lib logger. Errors alone are also
 * appended, with a time in front, to error.log in a directory set by setFileLogPath. Until that
 * path is set, no file is written. writeToFile is synchronized on the class, so two errors logged
 * at once are written one after the other.
 */
package com.eldanex.modules.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The modules framework's names for the app's log (lib LogUtils, whose d/i/e it inherits); errors
 * are also appended to a file once a path is set.
 */
public class LogUtils extends com.eldanex.commerce.lib.utils.LogUtils {

    private static final String ERROR_LOG_FILE = "error.log";
    /**
     * The directory that holds error.log; while it is null, writeToFile returns at once.
     */
    private static String fileLogPath;

    public static void setFileLogPath(String path) {
        fileLogPath = path;
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
        writeToFile(tag + ": " + msg);
    }

    public static void error(Throwable throwable) {
        printStackTrace(throwable);
        // The file gets the whole stack trace text from android Log, so one throwable takes
        // several lines after a single time.
        writeToFile(Log.getStackTraceString(throwable));
    }

    private static synchronized void writeToFile(String text) {
        if (fileLogPath == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // Passing true opens the file for appending, so each error is added after the earlier
            // ones instead of replacing them.
            writer = new FileWriter(new File(fileLogPath, ERROR_LOG_FILE), true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(time + " " + text + "\n");
        } catch (IOException ex) {
            // A failed write is only logged here, never rethrown, so error() does not throw on
            // file problems. It goes through w rather than error, so it cannot call writeToFile
            // again.
            w("LogUtils", "cannot write the log file: " + ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
