/*
 * Gift animation for two gift types that plays a fixed frame sequence centred in the shared
 * container. build returns null for any type other than SUPER_CAR or SUPER_HOUSE. play adds a
 * FrameImageView to the container, starts the sequence for its type and sets the duration that
 * IGiftView.execute then reads to schedule endPlay, which removes the view.
 */
package com.eldanex.commerce.sdk.ui.sgift;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 豪车、豪房的逐帧动画
 * 
 */

public class FrameListAnim extends IGiftView
{
	private int type;
	public static final int SUPER_CAR = 1;
	public static final int SUPER_HOUSE = 2;
	private FrameImageView mImageView;
	/**
	 * Only a default; play overwrites it before playDuration is read, because execute calls play
	 * first.
	 */
	private int duration = 5000;
	
	private FrameListAnim(Context context, FrameLayout viewGroup, int type) {
		super(context, viewGroup);
		this.type = type;
		mImageView = crateImageView();
	}

	public static IGiftView build(Context context, FrameLayout viewGroup, int type) {
		if (type != SUPER_HOUSE && type != SUPER_CAR) {
			return null;
		}
		return new FrameListAnim(context, viewGroup, type);
	}

	@Override
	public void play(GiftAnim giftAnim) {
		mFrameLayout.addView(mImageView);
		if (type == SUPER_CAR) {
			// 18 frames at 100 ms each take about 1.8 s, so over the 4000 ms slot the last frame
			// stays on screen until the view is removed.
			mImageView.startFrameAnimation("gift_full_car_", 18);
			duration = 4000;
		} else if(type == SUPER_HOUSE) {
			// 41 frames take about 4.1 s of the 6000 ms slot.
			mImageView.startFrameAnimation("gift_full_house_", 41);
			duration = 6000;
		}
	}
	
	@Override
	public void endPlay() {
		super.endPlay();
		// Removing the view detaches it, which unregisters it from the bus and stops its worker
		// thread.
		mFrameLayout.removeView(mImageView);
	}

	@Override
	public int playDuration() {
		return duration;
	}
	
	private FrameImageView crateImageView() {
		FrameImageView imageView = new FrameImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		imageView.setLayoutParams(params);
		return imageView;
	}
}
