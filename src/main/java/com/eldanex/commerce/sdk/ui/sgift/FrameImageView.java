/*
 * Plays a numbered sequence of drawable resources as an animation inside an ImageView. A
 * background thread started by startFrameAnimation finds each frame by name (prefix plus index),
 * decodes it, posts it as a Frame event through the shared event bus, and then sleeps 100 ms. The
 * view registers on the bus while attached, so it receives each Frame on the main thread and shows
 * it. The mIsRunning flag is shared between the two threads: start only spawns a thread when the
 * flag is false, and detaching clears it so the loop stops after its current frame.
 */
package com.eldanex.commerce.sdk.ui.sgift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.eldanex.commerce.lib.eventbus.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 连续图片播放
 * 
 */

public class FrameImageView extends ImageView implements Runnable
{
	/**
	 * Volatile because the worker thread reads it in its loop while the main thread sets it in
	 * start and stop; it also keeps a second thread from starting.
	 */
	private volatile boolean mIsRunning = false;
	
	private String mResPrefix;
	private int mFrameNum;
	
	private Context mContext;
	private Resources mRes;

	/**
	 * Index of the next frame to decode; only the worker thread changes it, and each run resets it
	 * to 0.
	 */
	private int mCurFrame;
	private Thread mThread; 
	public FrameImageView(Context context) {
		super(context);
		
		mContext = context;
		mRes = mContext.getResources();
	}
	
	/**
	 * The prefix and count are stored before start because run reads them. If an animation is
	 * already running, no new thread starts, and the running loop reads the new values on its next
	 * pass.
	 */
	public void startFrameAnimation(String resPrefix, int frameNum) {
		mResPrefix = resPrefix;
		mFrameNum = frameNum;
		start();
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusManager.getInstance().register(this);
	}

	/**
	 * Unregisters first so no more frames reach a detached view, then clears the running flag; the
	 * worker exits at its next loop check.
	 */
	protected void onDetachedFromWindow() {
		EventBusManager.getInstance().unregister(this);
		stop();
		super.onDetachedFromWindow();
	}
	
	private Frame mLastFrame;
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSetFrame(Frame frame) {
		this.setImageBitmap(frame.bitmap);
		if (mLastFrame != null && mLastFrame.bitmap != null){
			mLastFrame.bitmap.recycle();
		}
		mLastFrame = frame;
	}
	
	public void run() {
		System.currentTimeMillis();
		mCurFrame = 0;
		// Example: with the prefix gift_full_car_ and 18 frames, it loads names ending 0 through
		// 17, which takes about 1.8 s plus decode time.
		while(this.mIsRunning && mCurFrame < this.mFrameNum) {
			int resId = this.mRes.getIdentifier(this.mResPrefix + this.mCurFrame, "drawable", this.mContext.getPackageName());
			Bitmap bitMap = BitmapFactory.decodeResource(this.mRes, resId);
			// A missing resource makes getIdentifier return 0 and the decode return null, which
			// ends the animation early.
			if(bitMap == null) {
				break;
			}
			// 将处理后的图片更新到界面上
			 EventBusManager.getInstance().post(new Frame(bitMap));
			sleep(100);
			mCurFrame++;
		}
		// Cleared on every exit from the loop so a later startFrameAnimation can start a new
		// thread.
		mIsRunning = false;
	}
	
	private void start() {
		if(!this.mIsRunning) {
			this.mIsRunning = true;
			this.mThread = new Thread(this);
			this.mThread.start();
		}
	}
	
	private void stop() {
		this.mIsRunning = false;
	}
	
	private void sleep(long time) {
		try {
			// An interrupt only cuts this pause short; the loop goes on with the next frame.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			
		}
	}
	
	/**
	 * Event wrapper so the bus can route each decoded bitmap to onEventSetFrame by its type.
	 */
	private static class Frame {
		public Bitmap bitmap;
		public Frame(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}
}
