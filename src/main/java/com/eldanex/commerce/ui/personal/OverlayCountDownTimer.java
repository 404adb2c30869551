/*
 * Times the reward overlay on the mission screen: the text is set when the timer is built, and the
 * overlay is taken off the window when the timer finishes.
 */
package com.eldanex.commerce.ui.personal;

import android.os.CountDownTimer;
import android.view.WindowManager;

/** Shows the reward ("+N") on the overlay and removes the overlay after 1.5 seconds. */
class OverlayCountDownTimer extends CountDownTimer {

    private final TheNewMissionActivity activity;

    OverlayCountDownTimer(TheNewMissionActivity activity, int reward) {
        // The timer runs 1500 ms in total with 500 ms ticks, and the ticks do nothing.
        super(1500L, 500L);
        this.activity = activity;
        activity.overlayText.setText("+" + reward);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (activity.overlayView != null) {
            ((WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE)).removeView(activity.overlayView);
            // overlayView is nulled after removal, so a later finish does not try to remove the
            // same view twice.
            activity.overlayView = null;
        }
    }
}
