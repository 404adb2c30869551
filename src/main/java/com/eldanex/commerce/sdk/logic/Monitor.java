package com.eldanex.commerce.sdk.logic;

import com.eldanex.commerce.lib.utils.LogUtils;

/**
 * Timing log of the go-live and enter-room path: each line shows the time since the last start
 * mark (log(msg, true)).
 */
public class Monitor {

    private static final String TAG = "Monitor";

    private static long startTime = System.currentTimeMillis();

    public static void log(String msg) {
        log(msg, false);
    }

    public static void log(String msg, boolean isStart) {
        long now = System.currentTimeMillis();
        if (isStart) {
            startTime = now;
        }
        LogUtils.d(TAG, msg + " +" + (now - startTime) + "ms");
    }
}
