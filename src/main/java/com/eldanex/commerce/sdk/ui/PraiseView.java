/*
 * A view that animates up to 100 PraiseHeart sprites rising from its bottom centre. addHearts
 * queues a count, and ADD_HEART messages then add one heart every 200 ms until the count is spent.
 * Once 100 exist, a finished heart is recycled instead. start() begins the ISREFRESH loop, which
 * keeps invalidating. onDraw gives each live heart the milliseconds since the last frame, and
 * draws nothing before start or after detach.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class PraiseView extends View {
	private final static int DELAY_ADD = 30;
	public static final String TAG = "PraiseView";
	private PraiseHeart[] mHearts;
	private long mLastDrawTime;
	private final static int ISREFRESH = 0;
	private final static int ADD_HEART = 1;
	/**
	 * mIndex is the next free slot and mCount the number filled; detach resets both, so slots are
	 * then overwritten from 0.
	 */
	private volatile int mCount;
	private volatile int mIndex;
	/**
	 * Hearts still waiting to be added by the ADD_HEART chain.
	 */
	private volatile int mNeedHeart = 0;
	private final static  int MAX_COUNT = 100;
	private final static int stopRefresh=1;
	private final static int startRefresh=2;
	private boolean isEnable;
	private RefreshAndAddHandler mHandler;
	private Paint mPaint;
	Random random = new Random();
	public PraiseView(Context context) {
		super(context);
		init();
	}

	public PraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mHearts = new PraiseHeart[MAX_COUNT];
		mCount = 0;
		mIndex = 0;
		mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		mHandler = new RefreshAndAddHandler();
	}

	/**
	 * Recycles only the first finished heart found; if every heart is still alive, the request is
	 * dropped.
	 */
	private void checkReuse() {
		int width = getWidth();
		int height = getHeight();
		for (int i = 0; i < MAX_COUNT; i++) {
			PraiseHeart heart = mHearts[i];
			if (heart != null && !heart.status) {
				heart.reuse(getRandomRandgeNumber(-100, 100), getRandomRandgeNumber(-150, -120));
				break;
			}
		}
	}
	public void addHearts(int number) {
		mNeedHeart+=number;
		// The time is an absolute uptime value, so 100 is already past and the message is handled
		// at once.
		mHandler.sendEmptyMessageAtTime(ADD_HEART, 100);
	}

	public void addHeart() {
		if (mCount >= MAX_COUNT) {
			checkReuse();
			return;
		}
		mHearts[mIndex++] = crateHeart();
		mCount++;
	}

	private PraiseHeart crateHeart() {
		int width = getWidth();
		int height = getHeight();
		int bitmapW = 0;
		int bitmapH = 0;
		// Picks a drawable named li_room_praise_0 to li_room_praise_18 at random.
		int imgIndex = getRandomRandgeNumber(0, 19);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("li_room_praise_"+imgIndex, "drawable", getContext().getPackageName()));
		if (bitmap != null) {
			bitmapW = bitmap.getWidth();
		}
		if (bitmap != null) {
			bitmapH = bitmap.getHeight();
		}
		// Starts with the bitmap's left edge at mid-width and its bottom on the view's bottom;
		// e.g. width 720, height 1000, 60x60 bitmap gives start (360,940) and rangeX 660.
		PraiseHeart praiseHeart = new PraiseHeart(width / 2, height - bitmapH, width - bitmapW, height);
		praiseHeart.setmBitmap(bitmap);
		// x speed -100..99 px/s and y speed -150..-121 px/s, so every heart rises.
		int x = getRandomRandgeNumber(-100, 100);
		int y = getRandomRandgeNumber(-150, -120);
		praiseHeart.setXYspeed(x, y);
		return praiseHeart;
	}
	/**
	 * 获取指定范围内的随机整数，包含起始值
	 * 
	 * @param start
	 *            起始值
	 * @param end
	 *            结束值
	 */
	public int getRandomRandgeNumber(int start, int end) {
		int value = random.nextInt(end - start);
		return value + start;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (!mHandler.status)
			return;
		long currentTime = System.currentTimeMillis();
		// The first frame after start measures from the time start() recorded.
		long timeDifference = currentTime - mLastDrawTime;
		mLastDrawTime = currentTime;
		canvas.save();

		for (int i = 0; i < 100; i++) {
			PraiseHeart heart = mHearts[i];
			if (heart != null && heart.status) {
				heart.draw(canvas, null, mPaint, (int) timeDifference);
			}
		}
		canvas.restore();
	}

	public void start() {
		mHandler.start();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing all messages also ends the ADD_HEART chain, so any remaining mNeedHeart count
		// waits for the next addHearts.
		mHandler.stop();
		mCount = 0;
		mIndex = 0;
	}

	private class RefreshAndAddHandler extends Handler {
		public boolean status;
		/**
		 * Zero means each refresh message is re-queued at once, so frames run as fast as the
		 * message queue allows.
		 */
		public int delay = 0;

		private void start() {
			if (!status) {
				mLastDrawTime = System.currentTimeMillis();
				status = true;
				sendEmptyMessageDelayed(ISREFRESH, 0);
			}
		}

		private void stop() {
			status = false;
			mLastDrawTime = 0;
			removeCallbacksAndMessages(null);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ISREFRESH:
				if (status) {
					postInvalidate();
					sendEmptyMessageDelayed(ISREFRESH, delay);
				}
				break;
			case ADD_HEART:
				// Collapses duplicate ADD_HEART messages into one chain; e.g. addHearts(3) adds
				// hearts at about 0, 200 and 400 ms.
				removeMessages(ADD_HEART);
				mNeedHeart--;
				addHeart();
				if(mNeedHeart>0)
				sendEmptyMessageDelayed(ADD_HEART, 200);
				break;

			default:
				break;
			}
		}
	}


}
