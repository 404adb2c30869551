/*
 * Switches the lottery screen to its left tab, but only while canInteract is true, so taps during
 * a draw are ignored.
 */
package com.eldanex.commerce.ui.personal;

import android.view.View;

/** The winners tab. */
class LeftTabClickListener implements View.OnClickListener {

    private final SweepStakeActivity activity;

    LeftTabClickListener(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canInteract) {
            activity.selectLeftTab();
        }
    }
}
