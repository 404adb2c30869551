package com.eldanex.commerce.lib.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.eldanex.commerce.lib.widget.app.ActivityStack;

import java.util.List;

/** Where the app's process stands: on screen, in the background, with living screens. */
public class PackUtils {

    /** Whether this app's process is the one on screen. */
    public static boolean isOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isRunningBackground(Context context) {
        return !isOnForeground(context);
    }

    /** Whether the app has living screens. */
    public static boolean packIsRunning(Context context) {
        return !ActivityStack.isActivityStackEmpty();
    }
}
