/*
 * Does the gift lookup on an AsyncTask background thread, then on the main thread sets the
 * coloured text, calls onObtainGiftImage and starts a linear slide, and calls onFinish when the
 * slide ends. The order matters: the listener is called before the slide is posted, so the view is
 * handed over before its width is read.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.utils.RoomUtils;

/**
 * 跑道: one gift announcement that crosses the screen once from right to left. Once its gift is
 * known the listener adds the view (onObtainGiftImage); after the pass it is told to remove it
 * (onFinish).
 */
public class MarqueeSurfaceText extends TextView {

    public interface MarqueeListener {
        void onObtainGiftImage();

        void onFinish(MarqueeSurfaceText marquee);
    }

    /**
     * Time in milliseconds for one pass across the screen.
     */
    private static final int TOTAL_TIME_PER_CIRCLE = 15 * 1000;
    private static final int COLOR_SENDER = 0xffdbffc0;
    private static final int COLOR_RECEIVER = 0xfff5afff;

    private MarqueeListener mMarqueeListener;

    public MarqueeSurfaceText(RoomActivity context) {
        super(context);
        setSingleLine(true);
        setTextColor(Color.WHITE);
    }

    public void setMarqueeListener(MarqueeListener marqueeListener) {
        mMarqueeListener = marqueeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The whole line is measured, however wide, so nothing is clipped while it moves.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }

    /**
     * 把跑道动画的数据传递过来: the gift is looked up (up to 5 retries, 2 s apart) before showing
     */
    public void setformatText(final RunWayRS runWay) {
        new AsyncTask<Void, Void, Gift>() {
            @Override
            protected Gift doInBackground(Void... params) {
                Gift gift = null;
                // Up to six lookups, i = 0 to 5, with a 2 s sleep before each retry, so a gift
                // that never appears delays the text by about 10 s.
                for (int i = 0; i <= 5 && gift == null; i++) {
                    if (i > 0) {
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                        }
                    }
                    // baseGoodsID is passed as its decimal string.
                    gift = LiveRoomManager.getInstance().getGiftByBasegoodid(String.valueOf(runWay.baseGoodsID));
                }
                return gift;
            }

            @Override
            protected void onPostExecute(Gift gift) {
                // A null gift still shows, with the generic word for gift in place of its name.
                setText(formatText(runWay, gift));
                if (mMarqueeListener != null) {
                    mMarqueeListener.onObtainGiftImage();
                }
                startScroll();
            }
        }.execute();
    }

    private SpannableStringBuilder formatText(RunWayRS runWay, Gift gift) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int index = ssb.length();
        // For sender A with uid 7, receiver B with uid 9 and 3 goods of a null gift, the text is
        // A(7)送给B(9)3个礼物, with A(7) and B(9) each in its own colour.
        ssb.append(runWay.sendNickName).append("(").append(String.valueOf(runWay.sendUid)).append(")");
        ssb.setSpan(new ForegroundColorSpan(COLOR_SENDER), index, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append("送给");
        index = ssb.length();
        ssb.append(runWay.recvNickName).append("(").append(String.valueOf(runWay.recvUid)).append(")");
        ssb.setSpan(new ForegroundColorSpan(COLOR_RECEIVER), index, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(runWay.goodsCount + "个");
        ssb.append(gift != null ? gift.name : "礼物");
        return ssb;
    }

    private void startScroll() {
        // Posting defers reading getWidth() to a later turn of the main loop, giving the newly
        // added view a chance to be laid out; at width 0 the pass would end at translation 0, with
        // the line still on screen.
        post(new Runnable() {
            @Override
            public void run() {
                // From the screen width to minus its own width: the line starts just past the
                // right edge and ends just past the left.
                ObjectAnimator animator = ObjectAnimator.ofFloat(MarqueeSurfaceText.this, "translationX",
                        RoomUtils.getScreenWidth(getContext()), -getWidth());
                // 15000 ms for every line, so a longer line moves faster.
                animator.setDuration(TOTAL_TIME_PER_CIRCLE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mMarqueeListener != null) {
                            mMarqueeListener.onFinish(MarqueeSurfaceText.this);
                        }
                    }
                });
                animator.start();
            }
        });
    }
}
