package com.eldanex.commerce.ui.personal;

/** One slow-down step of the draw's marquee: one more frame between two moves. */
class TickSpeedRunnable implements Runnable {

    private final SweepStakeActivity activity;

    TickSpeedRunnable(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animationTickFreq += activity.animationChangeSpeed;
        activity.animationChangeStep++;
    }
}
