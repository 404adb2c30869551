package com.eldanex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface of the room's video (li_video_surface_view inside the room's VideoView), which the
 * native media player draws on.
 */
public class RtpVideoSurfaceView extends SurfaceView {

	public RtpVideoSurfaceView(Context context) {
		super(context);
	}

	public RtpVideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
