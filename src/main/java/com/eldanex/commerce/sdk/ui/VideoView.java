/*
 * Keeps the player's view size in step with this view and its surface, and reports surface loss on
 * the event bus; every size goes through setViewSize, which forwards only once a PlayerManager is
 * set and both sides are positive.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.logic.PlayerManager;

/**
 * 直播视频区域: holds the video surface (li_video_surface_view), tells the player its size and
 * posts RoomEvent.SurfaceDestroy when the surface goes away, so the last frame can be frozen.
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    private PlayerManager mPlayerManager;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View surfaceView = findViewById(R.id.li_video_surface_view);
        // Only a real SurfaceView child gets the callback; otherwise no surface events, and so no
        // SurfaceDestroy, are ever sent.
        if (surfaceView instanceof SurfaceView) {
            ((SurfaceView) surfaceView).getHolder().addCallback(this);
        }
    }

    public void setPlayerManager(PlayerManager playerManager) {
        mPlayerManager = playerManager;
        // Sends the present size at once, since onSizeChanged may already have fired before the
        // manager existed; before layout the size is 0 and nothing is sent.
        setViewSize(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setViewSize(w, h);
    }

    private void setViewSize(int width, int height) {
        if (mPlayerManager != null && width > 0 && height > 0) {
            mPlayerManager.setViewSize(mPlayerManager.abyMicIndex, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This is the surface's own size, which may differ from this frame's.
        setViewSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        EventBusManager.getInstance().post(new RoomEvent.SurfaceDestroy());
    }
}
