package com.eldanex.commerce.lib.utils;

import android.util.Log;

/** The app's log: hands on to android.util.Log. */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs a message of the named log (LogManager's names) under the tag. */
    public static void d(String logName, String tag, String msg) {
        Log.d(tag, "[" + logName + "] " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e("LogUtils", Log.getStackTraceString(throwable));
    }
}
