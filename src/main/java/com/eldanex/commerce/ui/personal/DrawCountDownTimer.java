package com.eldanex.commerce.ui.personal;

import android.os.CountDownTimer;

import com.eldanex.lib.gif.GifTicker;
import com.eldanex.modules.util.ToastUtil;

/** Guards a draw: without a result within the timeout the marquee stops and the screen is usable again. */
class DrawCountDownTimer extends CountDownTimer {

    private final SweepStakeActivity activity;

    DrawCountDownTimer(SweepStakeActivity activity) {
        super(activity.timeout, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!activity.canInteract && !activity.stopAnimation) {
            if (activity.gifAnimation != null) {
                GifTicker.getInstance().remove(activity.gifAnimation);
            }
            activity.isDrawing = false;
            activity.canInteract = true;
            ToastUtil.show(activity, "抽奖超时，请稍后重试");
        }
    }
}
