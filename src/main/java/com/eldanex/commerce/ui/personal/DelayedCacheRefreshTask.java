/*
 * Starts a new thread running CacheSizeTask, so the measuring never runs on the caller's thread.
 */
package com.eldanex.commerce.ui.personal;

/** Measures the cache again. */
class DelayedCacheRefreshTask implements Runnable {

    private final SystemSettingActivity activity;

    DelayedCacheRefreshTask(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(new CacheSizeTask(activity)).start();
    }
}
