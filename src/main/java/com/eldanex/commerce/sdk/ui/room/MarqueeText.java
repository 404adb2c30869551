/*
 * A TextView that scrolls its text horizontally, from off the right edge until it is fully off the
 * left, with the position worked out from elapsed time rather than fixed steps. startScroll
 * records a start time and posts the view itself as a Runnable. Each run computes currentScrollX
 * and calls move, which wraps back to the right once the text has left, then reposts itself until
 * isStop is set. When isSetText is true, onDraw measures the text and parks it off screen instead
 * of drawing. setformatText stores a RunWayRS and looks up its gift in the background, and
 * setRunWay builds the styled avatar, sender, receiver, count and gift line from that gift.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.lang.ref.SoftReference;

public class MarqueeText extends TextView implements Runnable {

    private long now;
    private long passed;
    private long startMoveTime;
    /**
     * Checked by run before it reposts itself; stopScroll sets it and startScroll clears it.
     */
    private boolean isStop = false;
    private int currentScrollX;// 当前滚动的位置

    /**
     * Pixel width from getTextWidth; move wraps once getScrollX reaches it.
     */
    private int textWidth;
    private static final int WHAT_MOVE = 0;

    /**
     * One pass takes 15000 ms to travel from minus the screen width to textWidth.
     */
    private static final int TOTAL_TIME_PER_CIRCLE = 15 * 1000;
    /**
     * When true, the next onDraw measures and repositions instead of drawing, then clears the
     * flag.
     */
    private boolean isSetText = false;
    /**
     * Static, so all instances share it; each constructor replaces it with a handler bound to the
     * newest view.
     */
    private static Handler handler;
    /**
     * Written by GetGiftTask on a background thread and read by setRunWay.
     */
    private Gift gift;

    private RunWayRS runWay;
    private static final int COLOR_SENDER = 0xffdbffc0;
    private static final int COLOR_RECEIVER = 0xfff5afff;

    public MarqueeText(Context context) {
        super(context);
        init();
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        handler = new MarqueeHandler(MarqueeText.this);
    }

    /**
     * 滚动到当前位置，文本完全移出后从右侧重新开始
     */
    private void move() {
        // A positive scrollX moves the content left, so at textWidth the text is gone; scrolling
        // to -getWidth puts it just past the right edge, and the fresh start time makes run
        // restart its timeline.
        if (getScrollX() >= textWidth) {
            currentScrollX = -getWidth();
            startMoveTime = System.currentTimeMillis();
        }
        scrollTo(currentScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSetText) {
            // 如果是新设置文本要重新计算文本的宽度,并滚动到起始位置
            getTextWidth();
            // A negative scroll of one screen width shifts the content a full screen to the right;
            // super.onDraw is skipped on this frame.
            scrollTo(-RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication()), 0);
            isSetText = false;
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 计算文本的宽度
     */
    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        textWidth = (int) paint.measureText(str);
    }

    @Override
    public void run() {
        // 按已过时间计算滚动位置，每10毫秒重新执行一次
        if (!isStop) {
            now = System.currentTimeMillis();
            passed = now - startMoveTime;
            // Linear in time. For example, with a screen of 1080 and textWidth 920, passed 7500
            // gives -1080 + 2000*7500/15000 = -80, and passed 15000 gives 920, so move wraps.
            currentScrollX = -RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication()) + (int) ((textWidth + RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication())) * passed / TOTAL_TIME_PER_CIRCLE);
            move();
            // The view's own handler runs this again in 10 ms, which forms the loop.
            postDelayed(this, 10);
        }
    }

    /**
     * Holds the view only through a SoftReference; a WHAT_MOVE message calls move only while the
     * view is still reachable.
     */
    private static class MarqueeHandler extends Handler {
        SoftReference<MarqueeText> softReference;

        private MarqueeHandler(MarqueeText marqueeText) {
            softReference = new SoftReference<MarqueeText>(marqueeText);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MOVE:
                    MarqueeText marqueeText = softReference.get();
                    if (marqueeText != null) {
                        marqueeText.move();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        startMoveTime = System.currentTimeMillis();
        currentScrollX = -RoomUtils.getScreenWidth(LiveSDKManager.getInstance().getApplication());
        isStop = false;
        // Removing pending callbacks first keeps repeated calls to a single chain of run
        // callbacks.
        removeCallbacks(this);
        post(this);
    }

    /**
     * 停止滚动
     */
    private void stopScroll() {
        // Only sets the flag; the next pending run sees it and does not repost.
        isStop = true;
    }

    /**
     *@Title setRunWay
     *@Description 生成跑道显示的文本
     *@param runWay
     *@return
     */
    public SpannableStringBuilder setRunWay(RunWayRS runWay, Bitmap bitmap) {

        // The four placeholder characters are covered entirely by the avatar ImageSpan below.
        SpannableStringBuilder ssb = new SpannableStringBuilder("icon");
        // 设置头像
        int imageWidth = (int) getContext().getResources().getDimension(R.dimen.marquee_image_width);
        Drawable drawable = new BitmapDrawable(bitmap);
        // Square bounds of marquee_image_width on each side, so the avatar size does not depend on
        // the bitmap.
        drawable.setBounds(0, 0, imageWidth, imageWidth);// 左上右下
        ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置显示文字
        int index = ssb.length();
        ssb.append(runWay.sendNickName);
        ssb.append("(").append(String.valueOf(runWay.sendUid)).append(")");
        ssb.setSpan(new ForegroundColorSpan(COLOR_SENDER), index, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置显示文字
        ssb.append("送给");

        index = ssb.length();
        ssb.append(runWay.recvNickName);
        ssb.append("(").append(String.valueOf(runWay.recvUid)).append(")");
        ssb.setSpan(new ForegroundColorSpan(COLOR_RECEIVER), index, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(runWay.goodsCount + "个");
        // Needs gift to be non-null, and gift is assigned by GetGiftTask.
        ssb.append(gift.name);
        return ssb;
    }

    /**
     * 把跑道动画的数据传递过来
     *
     * @param runWay
     */
    public void setformatText(RunWayRS runWay) {
        this.runWay = runWay;

        // Each call starts a new task that overwrites the shared gift field.
        new GetGiftTask().execute();
    }

    /**
     * 获取跑道礼物的异步任务，未取到时每2秒重试，最多重试5次
     */
    private class GetGiftTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            int getGiftCout = 0;
            int sleepTime = 2 * 1000;
            int totalCount = 5;

            // Does one lookup, then retries after each 2 s sleep while the counter is below 5,
            // giving at most 6 lookups, about 10 s. An interrupted sleep just goes on to the next
            // lookup.
            while (true) {
                gift = LiveRoomManager.getInstance().getGift(String.valueOf(runWay.baseGoodsID));
                if (gift != null || getGiftCout >= totalCount) {
                    break;
                } else {
                    getGiftCout++;

                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (gift != null) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the run loop once the view leaves the window.
        stopScroll();
    }
}
