package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** Closes a lottery dialog and redraws the coins and draw state. */
class LaterClickListener implements DialogInterface.OnClickListener {

    private final SweepStakeActivity activity;

    LaterClickListener(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshCounts();
    }
}
