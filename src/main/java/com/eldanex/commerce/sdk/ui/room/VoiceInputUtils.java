package com.eldanex.commerce.sdk.ui.room;

import android.os.CountDownTimer;

/**
 * 语音输入
 */
public class VoiceInputUtils {

    /**
     * Counts down before the recognised text is sent.
     */
    public static abstract class SendCountDownTimer extends CountDownTimer {

        public SendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }
}
