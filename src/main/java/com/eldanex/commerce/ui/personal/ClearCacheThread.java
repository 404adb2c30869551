/*
 * A worker-thread job that deletes every entry under cacheDir but keeps the folder itself. It then
 * moves to the UI thread to close progressDialog and call scheduleCacheRefresh.
 */
package com.eldanex.commerce.ui.personal;

import java.io.File;

/** Deletes the cache folder's content (off the main thread), then closes the progress and re-measures. */
class ClearCacheThread implements Runnable {

    private final SystemSettingActivity activity;

    ClearCacheThread(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File[] files = activity.cacheDir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and deletion is then
        // skipped.
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PersonBaseActivity.dismissDialog(activity.progressDialog);
                activity.scheduleCacheRefresh();
            }
        });
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
     * directory; failed deletions are not reported.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
