/*
 * A dialog button handler that only starts the settings screen's cache-clearing progress through
 * showCacheClearProgress; it deletes nothing itself.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** Confirms clearing the cache. */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    private final SystemSettingActivity activity;

    ClearCacheConfirmListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showCacheClearProgress();
    }
}
