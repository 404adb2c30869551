package com.eldanex.commerce.ui.personal;

import android.widget.ImageView;

import com.eldanex.lib.gif.GifCallback;

/** While nothing is drawn, the side lights blink: odd and even lights take turns every half second. */
class IdleAnimationCallback implements GifCallback {

    private final SweepStakeActivity activity;
    private int frames;
    private boolean oddOn;

    IdleAnimationCallback(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrame() {
        if (++frames < 10) {
            return;
        }
        frames = 0;
        oddOn = !oddOn;
        ImageView[] lights = activity.leftRightBorderSlots;
        for (int i = 0; i < lights.length; i++) {
            if (lights[i] != null) {
                lights[i].setAlpha(((i & 1) == 1) == oddOn ? 1f : 0.3f);
            }
        }
    }
}
