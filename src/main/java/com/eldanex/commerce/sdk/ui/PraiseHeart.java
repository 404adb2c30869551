/*
 * One floating sprite. Each draw moves it by its pixel-per-second speeds scaled by the elapsed
 * milliseconds, grows it to full size and fades it by 60 alpha per second. It reverses horizontal
 * direction outside [0, rangeX]. When alpha reaches zero, status turns false and the owner may
 * reuse it. From 255 the fade lasts about 4.25 seconds.
 */
package com.eldanex.commerce.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class PraiseHeart {
	
	public int y_s;
	public int x_s;
	private float scale;
	private Matrix mMatrix;
	private float alpha = 255f;
	private int alphaS;
	public int color;
	public boolean status;
	private Bitmap mBitmap;
	Random random = new Random();
	public int rangeX;
	public int rangeY;
	
	public float x;
	public float y;
	public float startX;
	public float startY;
	
	private float rate = 5f;
	public PraiseHeart(float x, float y,int rangeX,int rangeY) {
		this.x = x;
		this.startX = x;
		this.y = y;
		this.startY = y;
		this.rangeX = rangeX;
		this.rangeY = rangeY;
		mMatrix = new Matrix();
		alpha = 255;
		alphaS = -60;
		status = true;
		scale=0;
	}
	
	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
	/**
	 * Returns to the start point at full alpha and zero scale with new speeds; bitmap and ranges
	 * are kept.
	 */
	public void reuse(int XS, int YS) {
		alpha = 255;
		x = startX;
		y = startY;
		x_s = XS;
		y_s = YS;
		status = true;
		scale=0;
	}
	public void setXYspeed(int XS, int YS) {
		x_s = XS;
		y_s = YS;
	}
	/**
	 * 获取指定范围内的随机整数，包含起始值
	 * 
	 * @param start
	 *            起始值
	 * @param end
	 *            结束值
	 */
	public  int getRandomRandgeNumber(int start, int end) {
		// nextInt excludes its bound, so the result lies in [start, end-1]; e.g. (-100,100) yields
		// -100..99. end must exceed start, or nextInt throws.
		int value = random.nextInt(end - start);
		return value + start;
	}
	/** 画 */
	public void draw(Canvas canvas, Bitmap bitmap, Paint paint, int timeDifference) {
		if (status) {
			float f = timeDifference / 1000f;
			// With rate 5 a 30 ms frame adds 0.15, so scale reaches 1 after about 0.2 s in total.
			float currentScale = Math.min(1, rate * f);
			scale += currentScale;
			scale = Math.min(scale, 1);
			x = x + x_s * f;
			y = y + y_s * f;
			// Only x bounces; y is not checked against rangeY.
			if (x > rangeX || x < 0) {
				x_s = -x_s;
			}
			alpha = alpha + alphaS * f;
			if (alpha <= 0) {
				status = false;
			} else {
				paint.setAlpha((int) alpha);
				// Scales about the bitmap centre, then moves to (x,y); mBitmap must have been set
				// to a non-null bitmap.
				mMatrix.setScale(scale, scale, mBitmap.getWidth()/2, mBitmap.getHeight()/2);
				mMatrix.postTranslate(x,y);
				canvas.drawBitmap(mBitmap, mMatrix, paint);
				// The paint is shared by every heart, so its alpha is reset after each one.
				paint.setAlpha(255);
			}
		}
	}
}
