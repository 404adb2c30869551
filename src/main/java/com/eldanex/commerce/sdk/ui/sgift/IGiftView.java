/*
 * Base class for one gift animation that runs for a fixed time. execute drives the lifecycle in
 * order: mark the view as playing, call the startPlay hook, call the subclass's play, then read
 * playDuration and post a delayed runnable on the Handler. That runnable calls endPlay, notifies
 * the OnPlayGift listener and clears the flag. The Handler is created in the constructor, so it is
 * bound to the looper of the constructing thread.
 */
package com.eldanex.commerce.sdk.ui.sgift;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

/**
 * 礼物的布局顶层类
 * 
 * 
 */
public abstract class IGiftView {
	Context mContext;
	FrameLayout mFrameLayout;
	OnPlayGift mOnPlayGift;

	public IGiftView(Context context, FrameLayout viewGroup) {
		mContext = context;
		mFrameLayout = viewGroup;
		mHandler = new Handler();
	}

	private boolean isPlaying;
	private Handler mHandler;

	final public void execute(final GiftAnim giftViewInfo) {
		isPlaying = true;
		startPlay();
		// playDuration is read after play, so a subclass may set its duration inside play.
		play(giftViewInfo);
		int duration = playDuration();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				endPlay();
				// The listener runs before isPlaying is cleared, so any code it calls still sees
				// this view as playing.
				if (null != mOnPlayGift) {
					mOnPlayGift.playEnd();
				}
				isPlaying = false;
			}
		}, duration);
	}

	/** toast 开始播放 */
	public void startPlay() {

	}

	/** toast 播放完成 */
	public void endPlay() {

	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	
	public OnPlayGift getmOnPlayGift() {
		return mOnPlayGift;
	}

	public void setmOnPlayGift(OnPlayGift mOnPlayGift) {
		this.mOnPlayGift = mOnPlayGift;
	}

	public abstract void play(GiftAnim giftViewInfo);
	
	/**
	 * 根据不同类型的礼物动画返回不同的播放时间
	 */
	public abstract int playDuration();

	public interface OnPlayGift {

		void playStart();

		void playEnd();
	}
}
