package com.eldanex.commerce.ui.personal;

import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.lib.gif.GifCallback;
import com.eldanex.lib.gif.GifTicker;

/**
 * The draw's marquee: the light runs round the 16 ticks, slowing down (updateTickSpeed); once the
 * result is known (stopAnimation) it stops on the won slot and the result is shown.
 */
class DrawAnimationCallback implements GifCallback {

    private final SweepStakeActivity activity;
    private int frames;

    DrawAnimationCallback(SweepStakeActivity activity) {
        this.activity = activity;
        activity.animationTickFreq = 1;
        activity.restartTimer();
    }

    @Override
    public void onFrame() {
        if (++frames < activity.animationTickFreq) {
            return;
        }
        frames = 0;
        ImageView[] ticks = activity.bottomBorderSlots;
        int previous = activity.animationStep;
        ticks[previous].setImageResource((previous & 1) == 0 ? R.drawable.lottery_tick_0 : R.drawable.lottery_tick_2);
        activity.animationStep = (previous + 1) % ticks.length;
        ticks[activity.animationStep].setImageResource(R.drawable.lottery_tick_0_hi);
        activity.tickCount++;
        activity.soundPool.play(activity.soundTick, 1f, 1f, 0, 0, 1f);
        activity.updateTickSpeed();
        if (activity.stopAnimation && activity.animationStep == activity.selectedSlot) {
            GifTicker.getInstance().remove(this);
            activity.postDrawResult();
        }
    }
}
