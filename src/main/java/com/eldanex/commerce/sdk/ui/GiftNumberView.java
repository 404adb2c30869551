/*
 * Draws a counter that rolls upward from a start value to an end value of at most 9999, using
 * eleven drawable glyphs: digits 0–9 at indexes 0–9 and a leading glyph at index 10. setNumber
 * renders a static strip of the start value and primes one GunNumberGroup per decimal place; each
 * group has four GunNumber tiles and a Caculation that turns the change in that place's value into
 * a pixel distance and a speed. addNumber can raise the target while the counter is rolling.
 * startGunDong makes the Handler re-post itself and request a redraw with no delay, so onDraw
 * moves each tile by as many pixels as the elapsed time allows, and stopGunDong ends that loop. If
 * setBig2SmallFlag was called, the first phase instead shrinks the start strip from 2x to 1x, and
 * rolling begins after that. The Handler is bound to the looper of the thread that builds the
 * view, and it shares isDrawing, reTimer and time with onDraw.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.commerce.lib.utils.LogUtils;

public class GiftNumberView extends View {
    /**
     * Target value; setNumber and addNumber keep it at or below MAX_NUMBER.
     */
    private int mCurrentEndNumber = 0;
    private int mCurrentStartNumber = 0;

    private static final int MAX_NUMBER = 9999;
    /**
     * Glyph cache: entries 0–9 are the digit images and entry 10 is the glyph drawn in slot 0,
     * before any digits.
     */
    private Bitmap[] numbers = new Bitmap[11];

    private static final int START_GUN = 1;
    private static final int STOP_GUN = 2;

    /**
     * Five cells wide: the leading glyph plus the start value's digits. It is drawn only during
     * the zoom phase.
     */
    private Bitmap mStartBitmap;
    private Bitmap[] mStartBitmaps = new Bitmap[5];
    private int mNumberWidth;
    private int mNumberHeight;
    /**
     * Set in onMeasure to the second glyph row, five cells wide, so onDraw depends on measure
     * having run first.
     */
    private Rect mClipRect;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.DITHER_FLAG);
    /**
     * True while the handler loop is running; until then onDraw draws nothing.
     */
    private boolean isDrawing;
    /**
     * Timestamp in ms. During the zoom it is when the phase began; during rolling it is the
     * previous frame. 0 means not yet taken.
     */
    private long time;
    /**
     * When true, the next onDraw discards time, so that frame counts as the first of its phase
     * with diff 0.
     */
    private boolean reTimer;
    /**
     * Selects the zoom phase in onDraw and is cleared when the scale reaches 1, so it must be set
     * again before each zoom.
     */
    private boolean flag;

    private Matrix mMatrix;
    private Paint clearPaint;
    private PorterDuffXfermode clear;
    private GunNumberGroup[] gunNumberGroups;
    /**
     * START_GUN first drops any pending copy so at most one is queued, then posts another with no
     * delay, so redraws are requested as fast as the looper turns. STOP_GUN removes both kinds of
     * message and arms reTimer so that a later start measures time from scratch.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_GUN:
                    isDrawing = true;
                    postInvalidate();
                    removeMessages(START_GUN);
                    sendEmptyMessage(START_GUN);
                    break;
                case STOP_GUN:
                    reTimer = true;
                    isDrawing = false;
                    removeMessages(STOP_GUN);
                    removeMessages(START_GUN);
                    break;
            }
        }

    };

    public GiftNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftNumberView(Context context) {
        super(context);
        init();
    }

    // 设置是否由大到小变化
    public void setBig2SmallFlag() {
        flag = true;
    }

    // 初始化数据 数字 图片init
    private void init() {
        isDrawing = false; // 数字是否开始变化

        reTimer = true; // 是否需要再次记时

        flag = false; // 是否大缩小

        mMatrix = new Matrix(); // 大缩小矩阵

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

        // Every offset and size in this view is a multiple of the 0 glyph's size, so the other
        // glyphs are drawn in cells of this size.
        mNumberWidth = numbers[0].getWidth(); // 数字图片宽度
        mNumberHeight = numbers[0].getHeight(); // 数字图片的高度

        // 滚动前显示的数字

        mStartBitmap = Bitmap.createBitmap(5 * mNumberWidth, mNumberHeight,
                Bitmap.Config.ARGB_8888);
        mClipRect = new Rect(); // 可以显示的区域

        // 控制滚动部分
        gunNumberGroups = new GunNumberGroup[4]; // 滚动的数字 4位 千百十个
        // Array order is thousands, hundreds, tens, units, which is also the left-to-right order
        // in which onDraw places the groups.
        gunNumberGroups[0] = new GunNumberGroup(0,
                GunNumberGroup.QIANWEI); // 千位
        gunNumberGroups[1] = new GunNumberGroup(0,
                GunNumberGroup.BAIWEI); // 百位
        gunNumberGroups[2] = new GunNumberGroup(0,
                GunNumberGroup.SHIWEI); // 十位
        gunNumberGroups[3] = new GunNumberGroup(0,
                GunNumberGroup.GEWEI); // 个位
    }

    // 设置滚动起始数字，和 最终数字
    public void setNumber(int start, int end) {
        if (end > MAX_NUMBER) {
            end = MAX_NUMBER;
        }
        if (start > MAX_NUMBER) {
            start = MAX_NUMBER;
        }
        // Start is lowered to end when it is larger, so the roll only moves up; e.g. setNumber(50,
        // 20) starts and ends at 20.
        start = Math.min(start, end);
        this.mCurrentEndNumber = end;
        this.mCurrentStartNumber = start;
        // The zoom strip is rebuilt, then every group receives the same start and end and works
        // out its own place's share.
        initStartBitmap(mCurrentStartNumber);
        int groupSize = gunNumberGroups.length;
        for (int i = 0; i < groupSize; i++) {
            gunNumberGroups[i].setNumber(mCurrentStartNumber,
                    mCurrentEndNumber);
        }
    }

    /**
     * Clears mStartBitmap to transparent and draws the leading glyph in slot 0, then the digits
     * from slot 1. Digits are taken least significant first, then drawn from the highest array
     * index down, skipping empty entries; e.g. 305 fills [5, 0, 3, null] and draws 3, 0, 5 in
     * slots 1–3. A start of 0 still gives one digit because the loop tests the value after it
     * takes a digit.
     */
    private void initStartBitmap(int startNumber) {
        int cnt = 0;
        int numberTemp = startNumber;

        // 创建初始图片
        Canvas canvas = new Canvas(mStartBitmap);

        // 清除背景颜色 使数字可以自己变化 初始化背景消除背景
        canvas.drawPaint(clearPaint);
        // 初始化绘制+号
        canvas.drawBitmap(numbers[10], 0, 0, mPaint);

        // Four entries are enough because setNumber caps the start at 9999.
        this.mStartBitmaps = new Bitmap[4];
        while (true) {
            int num = numberTemp % 10;
            mStartBitmaps[cnt] = numbers[num];
            cnt++;
            numberTemp /= 10;
            if (numberTemp <= 0) {
                break;
            }
        }

        cnt = 1;
        // 初始化绘制+号
        canvas.drawBitmap(numbers[10], 0, 0, mPaint);
        for (int i = mStartBitmaps.length - 1; i >= 0; i--) {
            Bitmap bitmap = mStartBitmaps[i];
            if (bitmap == null) {
                continue;
            }
            canvas.drawBitmap(bitmap, cnt * mNumberWidth, 0, mPaint);
            cnt++;
        }
    }

    /**
     * Call after setNumber: the groups roll toward whatever values they were last given.
     */
    public void startGunDong() {
        mHandler.sendEmptyMessage(START_GUN);
    }

    public void stopGunDong() {
        mHandler.sendEmptyMessage(STOP_GUN);
    }

    // 动态添加数字
    public void addNumber(int number) {
        if ((mCurrentEndNumber + number) > MAX_NUMBER) {
            number = Math.max(0, MAX_NUMBER - mCurrentEndNumber);
        }
        mCurrentEndNumber += number;
        int groupSize = gunNumberGroups.length;
        for (int i = 0; i < groupSize; i++) {
            gunNumberGroups[i].addNumber(number);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints. A width of 10 cells fits the five-cell start strip at
        // the zoom's 2x scale.
        setMeasuredDimension(mNumberWidth * 10, mNumberHeight * 6);
        // The clip window is the row one cell down, which matches the one-cell translate used in
        // both drawing phases.
        mClipRect.set(0, mNumberHeight, mNumberWidth * 5, mNumberHeight * 2);
    }

    //大缩小动画
    private float scaleAnimation(long diff) {
        // Falls linearly from 2 at diff 0 to 1 at 250 ms and then stays at 1; e.g. diff 125 gives
        // 2 - 0.5 = 1.5.
        float rat = 2.0f - diff / 1000.f * 4f;
        return Math.max(1f, rat);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isDrawing) {
            return;
        }
        long cur = System.currentTimeMillis();
        
        long diff = 0L;
        // A pending reset makes this frame the first of the phase, so diff stays 0.
        if (reTimer) {
            time = 0L;
            reTimer = false;
        }

        if (time == 0) {
            time = cur;
        } else {
            // time is not moved forward here, so during the zoom diff is the total time since the
            // phase began.
            diff = cur - time;
        }
        //直接到缩小变化
        if (flag) {
            canvas.save();
            canvas.translate(0, mNumberHeight);
            float scale = scaleAnimation(diff);
            mMatrix.setScale(scale, scale);
            canvas.drawBitmap(mStartBitmap, mMatrix, mPaint);
            canvas.restore();
            // When the zoom reaches 1x, rolling starts on the next frame with a fresh timer.
            if (scale == 1) {
                flag = false;
                reTimer = true;
            }
            return;
        }
        
        //滚动到最终数字处
        if (reTimer) {
            time = 0L;
            reTimer = false;
        }

        if (time == 0) {
            time = cur;
        } else {
            diff = cur - time;
            // Rolling moves time forward on every frame, so diff is the length of this frame
            // alone, and Caculation adds up the movement step by step.
            time = cur;
        }

        //滚动部分
        canvas.clipRect(mClipRect);

        canvas.save();
        // After this shift the visible window runs from y 0 to one cell height, which is the space
        // GunNumber tops are measured in.
        canvas.translate(0, mNumberHeight);
        //绘制+号
        canvas.drawBitmap(numbers[10], 0, 0, mPaint);

        int cnt = 1;
        int groupSize = gunNumberGroups.length;
        // Groups whose place the final value does not reach are skipped, so the digits pack to the
        // left behind the leading glyph; e.g. target 120 draws hundreds, tens and units in slots
        // 1–3.
        for (int i = 0; i < groupSize; i++) {
        	//是否已经开始绘制数字
            if (gunNumberGroups[i].needDraw) {
                gunNumberGroups[i]
                        .doDraw(canvas,
                                mPaint, cnt * mNumberWidth, 0, diff);
                cnt++;
            }
        }

        canvas.restore();
    }

    /**
     * One decimal place: four tiles that all move by the same per-frame distance from its
     * Caculation. needDraw depends on the final target, not on the current value, so a roll from 5
     * to 120 shows the hundreds and tens columns from the first frame.
     */
    private class GunNumberGroup {
        public static final int GEWEI = 0;
        public static final int SHIWEI = 1;
        public static final int BAIWEI = 2;
        public static final int QIANWEI = 3;
        public static final int WANWEI = 4;

        private int type;

        /**
         * Tiles start one cell apart, and each one wraps by a distance of three cells.
         */
        GunNumber[] gunNumbers = new GunNumber[4];
        Caculation caculation;
        private int endValue;

        // control the draw process

        public boolean needDraw;

        public GunNumberGroup(int number, int type) {
            gunNumbers[0] = new GunNumber(0, mNumberHeight,
                    mNumberHeight * 3);
            gunNumbers[1] = new GunNumber(1, mNumberHeight,
                    mNumberHeight * 3);
            gunNumbers[2] = new GunNumber(2, mNumberHeight,
                    mNumberHeight * 3);
            gunNumbers[3] = new GunNumber(3, mNumberHeight,
                    mNumberHeight * 3);
            this.type = type;
            caculation = new Caculation(this, 0, 0);
            needDraw = false;
        }

        /**
         * Every tile goes back to row i, showing the start value's digit for this place plus i.
         */
        public void setNumber(int start, int end) {
            caculation.modifyReset(start, end);
            endValue = end;
            resetDraw();
            for (int i = 0; i < gunNumbers.length; i++) {
                // convert2RealValue returns the quotient, not the digit, and % 10 reduces it; e.g.
                // the tens group with start 305 gets 30 + i, so its tiles show 0, 1, 2 and 3.
                gunNumbers[i].numberIndex = (caculation.convert2RealValue(start) + i) % 10;
                gunNumbers[i].top = (float) mNumberHeight * i;
            }
        }

        public void addNumber(int number) {
            caculation.modifyAdd(number);
            // This copy only decides whether the place is shown; the scroll target itself is kept
            // in caculation.
            endValue = endValue + number;
            resetDraw();
        }

        /**
         * Units are shown as soon as any value is set; higher places appear only once the target
         * needs them (tens above 9, hundreds above 99, and so on).
         */
        private void resetDraw() {

            switch (type) {

                case GEWEI:
                    needDraw = true;
                    break;
                case SHIWEI:
                    if (endValue > 9) {
                        needDraw = true;
                    } else {
                        needDraw = false;
                    }
                    break;
                case BAIWEI:
                    if (endValue > 99) {
                        needDraw = true;
                    } else {
                        needDraw = false;
                    }
                    break;
                case QIANWEI:
                    if (endValue > 999) {
                        needDraw = true;
                    } else {
                        needDraw = false;
                    }
                    break;
                case WANWEI:
                    if (endValue > 9999) {
                        needDraw = true;
                    } else {
                        needDraw = false;
                    }
                    break;
            }
        }

        public void doDraw(Canvas canvas, Paint paint, int left, int top,
                long timeDiff) {
            // Every tile gets the same pixel step, so the tiles keep their spacing.
            float diff = caculation.caculate(timeDiff);
            int groups = gunNumbers.length;
            for (int i = 0; i < groups; i++) {
                gunNumbers[i].doDraw(canvas, paint, left, top + diff);
            }
        }

    }

    /**
     * Turns a place's value into scroll pixels, one cell height for each unit of that place, and
     * hands out per-frame steps at a fixed speed. lastValue is the pixel position reached so far,
     * and caculate caps each step at endValue.
     */
    public class Caculation {
        int allNumber;
        float lastValue = 0;
        float startValue;
        float endValue;
        float time;
        float rat;
        GunNumberGroup mGunNumberGroup;

        public Caculation(GunNumberGroup group, int start, int end) {
            this.mGunNumberGroup = group;
            modifyReset(start, end);

        }

        public void modifyReset(int start, int end) {
            allNumber = end;
            int endRealVlue = convert2RealValue(allNumber);
            LogUtils.d("NUMBER", endRealVlue + "real");
            int startRealValue = convert2RealValue(start);
            LogUtils.d("NUMBER", startRealValue + "start");
            endValue = commonNumber2PX(endRealVlue);
            LogUtils.d("NUMBER", endValue + "endValue");
            startValue = lastValue = commonNumber2PX(startRealValue);
            LogUtils.d("NUMBER", startValue + "startValue");
            int delValue = (int) (endValue - lastValue);
            // commonTime picks a length in seconds from the pixel distance, and rat is in pixels
            // per second; e.g. the units group with 40 px cells rolling from 3 to 25 goes from 120
            // to 1000 px, a distance of 880, over 2 s, which is 440 px/s. A distance of 0 gives
            // rat 0, so that place does not move.
            time = commonTime(delValue);
            rat = delValue / time;
            LogUtils.d("NUMBER", rat + "rat");
        }

        /**
         * Returns the value divided by the group's place; e.g. 305 gives 3 for hundreds and 30 for
         * tens. Callers reduce it further where they need a single digit.
         */
        public int convert2RealValue(int number) {
            int realValue = number;

            switch (mGunNumberGroup.type) {
                case GunNumberGroup.GEWEI:
                    number /= 1;
                    break;
                case GunNumberGroup.SHIWEI:
                    number /= 10;
                    break;
                case GunNumberGroup.BAIWEI:
                    number /= 100;
                    break;
                case GunNumberGroup.QIANWEI:
                    number /= 1000;
                    break;
                case GunNumberGroup.WANWEI:
                    number /= 10000;
                    break;
            }

            realValue = number;

            return realValue;
        }

        public void modifyAdd(int number) {
            allNumber += number;
            int endValue = convert2RealValue(allNumber);
            this.endValue = commonNumber2PX(endValue);
            // Distance is measured from the current position, so the new speed covers only what is
            // left; e.g. at 600 px with the target moved to 1400 px, 800 px over 2 s gives 400
            // px/s.
            float delValue = this.endValue - lastValue;
            this.time = commonTime((int) delValue);
            rat = delValue / time;
            LogUtils.d("ADDNUM", endValue + "real");
            LogUtils.d("ADDNUM", this.endValue + "endValue");
            LogUtils.d("ADDNUM", delValue + "rest");
            LogUtils.d("ADDNUM", rat + "rat");
        }

        // input current number value according to the number type,
        // and will return the pixel value;
        public int commonNumber2PX(int number) {
            return mNumberHeight * number;
        }

        // input the number value of dvalue,
        // * and return the time of the valus that being draw.
        public float commonTime(int dValue) {
            // Thresholds are in pixels; a distance of up to 100 px takes 1 second.
            float time = 1f;

            if (dValue > 1000000) {
                time = 14;
            } else if (dValue > 100000) {
                time = 10;
            } else if (dValue > 10000) {
                time = 6;
            } else if (dValue > 1000) {
                time = 4;
            } else if (dValue > 100) {
                time = 2;
            }

            return time;
        }

        // input the time since the last draw. get the pixels of the time.
        public float caculate(long time) {
            // time is in ms; e.g. 440 px/s over a 16 ms frame moves 7.04 px. Because of the cap,
            // the last step returns only the remainder and later steps return 0.
            float result = lastValue + rat * time / 1000f;
            if (result >= endValue) {
                result = endValue;
            }
            float temp = result - lastValue;
            lastValue = result;
            return temp;
        }
    }

    private final class GunNumber {
        public int numberHeight;
        public int numberIndex;

        public float top; // 记录初始位置，到结束后重置，位置调换

        public int range; // 记录移动的距离

        public GunNumber(int index, int height, int allHeight) {
            numberHeight = height;

            top = (float) numberHeight * index;

            numberIndex = index;

            range = allHeight;
        }

        public void doDraw(Canvas canvas, Paint paint, float left, float f) {
            float diff = f;

            top += -1f * diff;

            //开始循环滚
            while (top <= -1f * numberHeight) {
                top = top + range;

                numberIndex += 3;
                numberIndex = (numberIndex) % 10; // 记录index 从0～9
            }
            //绘制图片
            canvas.drawBitmap(numbers[numberIndex], left, top, paint);
        }
    }

}
