/*
 * Click handler for the records tab of the lottery screen.
 */
package com.eldanex.commerce.ui.personal;

import android.view.View;

/** The records tab. */
class RightTabClickListener implements View.OnClickListener {

    private final SweepStakeActivity activity;

    RightTabClickListener(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while canInteract is false. Passing false to switchTab selects the
        // records tab.
        if (activity.canInteract) {
            activity.switchTab(false);
        }
    }
}
