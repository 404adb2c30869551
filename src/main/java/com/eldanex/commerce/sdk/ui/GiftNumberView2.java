/*
 * Shows a gift count as a single image. setNumber renders the leading glyph and the number's
 * digits centred in a five-cell strip, sets that strip as the image and plays a 400 ms zoom from
 * 2.2x to 1x. setLastNumber plays the same zoom for the TYPE_FAST type only, showing a drawable
 * picked by the number instead of the strip. Both pass the number to the OnNumberDrawingListener
 * first, and the end of each zoom is forwarded to whichever SimpleAnimatorListener is set at that
 * moment.
 */
package com.eldanex.commerce.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import com.eldanex.commerce.sdk.bean.GiftShowBean;

public class GiftNumberView2 extends ImageView {
    private static final int MAX_NUMBER = 9999;
    private Bitmap[] numbers = new Bitmap[11];

    /**
     * The same bitmap is redrawn for every number and passed to setImageBitmap each time.
     */
    private Bitmap mStartBitmap;
    private Bitmap[] mStartBitmaps = new Bitmap[5];
    private int mNumberWidth;
    private int mNumberHeight;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.DITHER_FLAG);

    private Paint clearPaint;
    private PorterDuffXfermode clear;
    private AnimatorSet animatorSet;
    private static final int ANIMATION_DURATION = 400;
    private OnNumberDrawingListener onNumberDrawingListener;
    /**
     * Only TYPE_FAST makes setLastNumber do anything.
     */
    private int type = GiftShowBean.TYPE_NORMAL;
    private SimpleAnimatorListener simpleAnimatorListener;
    private static final String TAG = "GiftNumberView2";

    public interface OnNumberDrawingListener {
        void onNumberDrawing(int number);
    }

    public void setOnNumberDrawingListener(OnNumberDrawingListener onNumberDrawingListener) {
        this.onNumberDrawingListener = onNumberDrawingListener;
    }

    public GiftNumberView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftNumberView2(Context context) {
        super(context);
        init();
    }

    // 初始化数据 数字 图片init
    private void init() {
        // 清除背景 使数字手动变化
        clearPaint = new Paint();
        clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(clear);

        // 加载数字图片
        for (int i = 0; i < 11; i++) {
            numbers[i] = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier("gift_show_" + i, "drawable", getContext()
                            .getPackageName()));
        }

        mNumberWidth = numbers[0].getWidth(); // 数字图片宽度
        mNumberHeight = numbers[0].getHeight(); // 数字图片的高度

        // 滚动前显示的数字

        mStartBitmap = Bitmap.createBitmap(5 * mNumberWidth, mNumberHeight,
                Bitmap.Config.ARGB_8888);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The set is built on first use and restarted on later calls, so its listener and targets are
     * shared across numbers.
     */
    private void resetAnimation() {
        if (animatorSet == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 2.2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 2.2f, 1f);
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (simpleAnimatorListener != null) {
                        // The Animator argument is passed as null, so listeners cannot use it.
                        simpleAnimatorListener.onAnimationEnd(null);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.play(scaleX).with(scaleY);
        }
        animatorSet.start();
    }

    public void setNumber(int number) {
        if (onNumberDrawingListener != null) {
            onNumberDrawingListener.onNumberDrawing(number);
        }
        initBitmap(number);
        resetAnimation();
    }

    public SimpleAnimatorListener getSimpleAnimatorListener() {
        return simpleAnimatorListener;
    }

    public void setSimpleAnimatorListener(SimpleAnimatorListener simpleAnimatorListener) {
        this.simpleAnimatorListener = simpleAnimatorListener;
    }

    public void setLastNumber(int lastNumber) {
        // For any other type the call is ignored, and the listener is not called either.
        if (type == GiftShowBean.TYPE_FAST) {
            if (onNumberDrawingListener != null) {
                onNumberDrawingListener.onNumberDrawing(lastNumber);
            }
            // The drawable is found by a name built from the number, so each value used needs a
            // matching gift_show_fast_ resource; otherwise getIdentifier returns 0.
            this.setImageResource(getResources().getIdentifier("gift_show_fast_" + lastNumber, "drawable", getContext()
                    .getPackageName()));
            resetAnimation();
        }
    }

    private void initBitmap(int number) {
        int cnt = 0;
        // Values above MAX_NUMBER are shown as 9999.
        int numberTemp = Math.min(number, MAX_NUMBER);

        // 创建初始图片
        Canvas canvas = new Canvas(mStartBitmap);
        canvas.drawPaint(clearPaint);
        this.mStartBitmaps = new Bitmap[5];
        // The leading glyph goes in the last entry so that the reverse loop below draws it first,
        // at x 0.
        this.mStartBitmaps[4] = numbers[10];
        cnt = 1;

        // Digits are stored least significant first, and cnt ends at the digit count plus one,
        // which is the number of glyphs drawn.
        while (true) {
            int num = numberTemp % 10;
            mStartBitmaps[cnt - 1] = numbers[num];
            cnt++;
            numberTemp /= 10;
            if (numberTemp <= 0) {
                break;
            }
        }

        // 居中显示
        float startX = (5 - cnt) * mNumberWidth / 2;
        // Integer division halves the spare width; e.g. 305 uses 4 glyphs, leaving one cell, so
        // the row shifts right by mNumberWidth / 2, rounded down.
        canvas.translate(startX, 0);

        cnt = 0;

        // For 305 this draws the leading glyph, then 3, 0 and 5.
        for (int i = mStartBitmaps.length - 1; i >= 0; i--) {
            Bitmap bitmap = mStartBitmaps[i];
            if (bitmap == null) {
                continue;
            }
            canvas.drawBitmap(bitmap, cnt * mNumberWidth, 0, mPaint);
            cnt++;
        }

        setImageBitmap(mStartBitmap);
    }

    /**
     * Callbacks are empty, so callers override only those they need.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
