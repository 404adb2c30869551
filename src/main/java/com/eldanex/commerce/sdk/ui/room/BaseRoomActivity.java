/*
 * Holds the room views as public fields for the screen's helpers, moves the shown anchor and chat
 * target along with the video pager, and hides the title and anchor row after a delay.
 * startAutoHide queues one hide task; resetAutoHide and showTitleAndAnchorView cancel before
 * queuing, so only one stays pending, and subclasses decide through isAutoHideEnabled whether it
 * acts when it fires.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.ui.GiftDialog;
import com.eldanex.commerce.sdk.ui.sgift.GiftAnimManager;

import java.util.List;

/**
 * The room screen's views and state shared with its helpers, and the auto-hide of the title and
 * the anchor row over the video: 5 s after the last start or reset they are hidden.
 */
public abstract class BaseRoomActivity extends BaseFragmentActivity {

    /**
     * 5000 ms: shown at time t, hidden at t + 5 s unless reset in between.
     */
    private static final int AUTO_HIDE_DELAY = 5000;

    public View titleLayout;
    public AnchorView anchorView;
    public MessageView messageView;
    public ImageView leftButton;
    public ImageView rightButton;
    public VideoViewGroup videoViewGroup;
    public boolean autoHideStarted = false;
    public GiftDialog giftDialog;
    public int roomId;
    public int anchorId;
    public UserListView audiencePage;
    public RoomTabBar roomTabBar;
    public ViewPager viewPager;
    public List<View> pageList;
    public TextView packageCountText;
    public TextView flowerInput;
    public FrameLayout packageBadgeLayout;
    public FrameLayout videoPageLayout;
    public ImageView packageTipImage;
    public LinearLayout footerBar;
    public LinearLayout videoButtons;
    public GiftAnimManager giftManager;

    /** The video shown follows the video pager: its anchor and chat target. */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The page position is used as the mic index, so page 1 shows and bolds the anchor of
            // mic 1.
            anchorView.setVideoIndex(position);
            anchorView.refresh();
            messageView.setMicIndex((byte) 0, position);
        }
    };

    private final Handler autoHideHandler = new Handler();

    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // Checked when the task runs, not when it was queued, so disabling auto-hide in
            // between stops the hide.
            if (isAutoHideEnabled()) {
                hideTitleAndAnchorView();
            }
        }
    };

    /** Called each time the room window gains focus. */
    protected abstract void onShowInit();

    public abstract boolean isAutoHideEnabled();

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, including the return from a dialog, not only once.
            onShowInit();
        }
    }

    public void startAutoHide() {
        // Calling this twice without a cancel queues two runs.
        autoHideHandler.postDelayed(autoHideTask, AUTO_HIDE_DELAY);
    }

    public void resetAutoHide() {
        cancelAutoHide();
        startAutoHide();
    }

    public void cancelAutoHide() {
        autoHideHandler.removeCallbacks(autoHideTask);
    }

    public void hideTitleAndAnchorView() {
        // Drops any queued run, so a manual hide is not followed by a second one.
        cancelAutoHide();
        titleLayout.setVisibility(View.GONE);
        anchorView.setVisibility(View.GONE);
    }

    public void showTitleAndAnchorView() {
        titleLayout.setVisibility(View.VISIBLE);
        anchorView.setVisibility(View.VISIBLE);
        resetAutoHide();
    }

    @Override
    protected void onDestroy() {
        // Keeps a queued hide from touching the views after the screen is destroyed.
        cancelAutoHide();
        super.onDestroy();
    }
}
