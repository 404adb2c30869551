/*
 * Closes any Closeable, skipping null; an IOException from close is only logged, so callers'
 * finally blocks never throw from it.
 */
package com.eldanex.commerce.lib.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.printStackTrace(e);
            }
        }
    }
}
