package com.eldanex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface the media player draws one mic's video on: the player's video display starts with the
 * surface's size and stops when the surface goes away.
 */
public class RtpVideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private RtpMobilePlayer player;
	private byte micType = 2;
	private int micIndex;
	private boolean hasSurface;

	public RtpVideoSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public RtpVideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * The player and mic to show; shown at once when the surface already exists.
	 */
	public void setPlayer(RtpMobilePlayer player, byte micType, int micIndex) {
		this.player = player;
		this.micType = micType;
		this.micIndex = micIndex;
		if (hasSurface && player != null) {
			startRender(getWidth(), getHeight());
		}
	}

	private void startRender(int width, int height) {
		player.setViewSize(micType, micIndex, width, height);
		player.renderVideo(micType, micIndex);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (player != null) {
			startRender(width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		if (player != null) {
			player.stopRenderVideo(micType, micIndex);
		}
	}
}
