package com.eldanex.commerce.ui.personal;

import android.view.View;

/** The marquee stopped on the won slot: marks it, plays the win sound, shows the prize and refreshes the coins. */
class DrawResultRunnable implements Runnable {

    private final SweepStakeActivity activity;

    DrawResultRunnable(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        activity.isDrawing = false;
        activity.canInteract = true;
        activity.topBorderSlots[activity.selectedSlot].setVisibility(View.VISIBLE);
        activity.soundPool.play(activity.soundWin, 1f, 1f, 0, 0, 1f);
        activity.showPrizeDialog();
        activity.lotteryApi.requestLotteryInfo();
        activity.lotteryApi.requestRecords();
    }
}
