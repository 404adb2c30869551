/*
 * Runs on a worker thread: it measures the cache with calculateCacheSize, then hands the size to
 * the UI thread to store and display.
 */
package com.eldanex.commerce.ui.personal;

import android.text.format.Formatter;

/** Measures the cache (off the main thread) and shows its size. */
class CacheSizeTask implements Runnable {

    private final SystemSettingActivity activity;

    CacheSizeTask(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final long size = activity.calculateCacheSize();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cacheSize = size;
                // cacheSize is stored even when the text view is gone, so it stays readable.
                if (activity.cacheSizeText != null) {
                    activity.cacheSizeText.setText(Formatter.formatFileSize(activity, size));
                }
            }
        });
    }
}
