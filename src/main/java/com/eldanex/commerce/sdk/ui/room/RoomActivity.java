/*
 * Runs a live room screen: onCreate wires the title, message view, anchor view, video group and a
 * four-page pager, hands them to the RoomLoader singleton and enters the room named by the intent.
 * The video area switches between a one-video pager and a three-video layout in two steps: a click
 * overlay is added and the area resized, then a runnable posted to videoLayout moves the page
 * views once layout has run. dispatchTouchEvent catches touches first to close the keyboard, the
 * face panel or the title overlays before any child sees them. Gifts, flowers and private mic
 * requests go out through LiveRoomManager's command handler, and a room is left in the same order
 * (session, statistics, players) in finish, onEnterRoom and onNewIntent. Small static nested
 * classes hold the listeners and runnables, most of them with a reference back to this activity.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.gift.GiftAnimCallback;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.model.BannerItem;
import com.eldanex.commerce.sdk.adapter.HorizontalListViewAdapter;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.ui.GiftDialog;
import com.eldanex.commerce.sdk.ui.room.RoomLoader.OnReceiveMicCountListener;
import com.eldanex.commerce.sdk.ui.sgift.GiftAnimManager;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.modules.util.SharedPrefs;
import com.eldanex.modules.util.ToastUtil;
import com.eldanex.player.PlayerManager;
import com.eldanex.player.RtpMobilePlayer;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播间
 */
public class RoomActivity extends BaseRoomActivity implements View.OnClickListener,
        OnReceiveMicCountListener {
    /**
     * Maps a gift count (callback.count in showGiftAnimation) to the icon shown beside the sender;
     * SparseIntArray.get gives 0 for a count that has no entry.
     */
    private static SparseIntArray giftIconResIds = new SparseIntArray();
    /**
     * App id handed to SpeechUtility.createUtility in initSpeechRecognizer and written to the log
     * by SpeechInitListener.
     */
    private String speechAppId = "appid=YOUR_IFLYTEK_APP_ID";

    static {
        giftIconResIds.append(188, R.drawable.animation_flash_heart_icon);
        giftIconResIds.append(521, R.drawable.animation_flash_ball_icon);
        giftIconResIds.append(999, R.drawable.animation_flash_rocket_icon);
        giftIconResIds.append(1314, R.drawable.animation_flash_diamond_icon);
    }

    public ResizeLayout resizeLayout;
    /**
     * Set by ResizeListener from the room's height changes; while it is true, a touch outside the
     * message view or a gift button tap closes the keyboard before anything else happens.
     */
    boolean softInputShown = false;
    /**
     * Created with the activity on the main thread, so the runnables posted to it (gift view
     * removal, package tip hide, FinishRunnable) run on that thread.
     */
    Handler handler = new Handler();

    public boolean isLoading = false;
    public boolean isPaused = false;
    public SpeechRecognizer speechRecognizer;
    /**
     * Cleared when three mics are reported; isAutoHideEnabled returns it, so auto-hide stays
     * allowed only until a three-mic room is seen.
     */
    private boolean tabBarVisible = true;
    /**
     * Pager position saved in onPause and put back in onResume.
     */
    private int savedVideoIndex = 0;

    public RoomDetailInfo roomDetail;
    public boolean isFullscreen = false;

    /**
     * NORMAL shows one video of the pager; THREE_VIDEO shows the three at once, the first one big.
     * A watched private mic is shown in THREE_VIDEO.
     */
    public enum VideoMode {
        NORMAL, THREE_VIDEO
    }

    /**
     * Read by the video3 clicks to choose the opposite mode; only changeNomalVideosMode and
     * switchToThreeVideos change it here.
     */
    public VideoMode videoMode = VideoMode.THREE_VIDEO;
    public TextView titleView;

    /** 私麦: mic index of the private mic being watched, -1 for none. */
    public int privateMicIndex = -1;
    /** Whether the private screen's login tip was shown in this room. */
    public boolean isUnlogin_private_chat_shown = false;
    /**
     * Lowers the stored free flower count by one after each flower sent from the footer button.
     */
    FlowerCounter flowerSender;
    /** 私麦列表 page: the users on private mics, then those on mobile live mics. */
    ListView privateMicListView;
    /**
     * Backing list of the private mic page; updataPrivateMicList refills it and
     * PrivateMicClickListener reads it by list position, so its order is the order the adapter
     * shows.
     */
    final ArrayList<RoomUser> privateMicUsers = new ArrayList<RoomUser>();
    HorizontalListViewAdapter privateMicAdapter;

    /**
     * tipView is added by the first updateVideoLayout call only, and removed by the first
     * switchToThreeVideos only, which tipViewRemoved records.
     */
    boolean needsTipView = true;
    View tipView;
    ImageView tipImage;
    boolean tipViewRemoved = false;
    /**
     * Public chat page; it sits inside giftOverlayLayout, which is pager page 0 and also takes the
     * gift animation views.
     */
    public ChatPanelView firstVideoPage;
    public FrameLayout giftOverlayLayout;

    public ChatPanelView secondVideoPage;
    private FrameLayout giftParentLayout;
    private FrameLayout repeatGiftLayout;
    View quickGiftContainer;
    private QuickGiftFragment quickGiftFragment;
    private FrameLayout bannerLayout;
    /**
     * Time of the last accepted tap on the video mode switch; taps less than 3000 ms after it are
     * ignored.
     */
    private long lastVideoSwitchTime;
    VideoReciver videoReceiver;
    /**
     * Recharge tips scheduled so far in this activity; scheduleFlowerTip stops scheduling after
     * the third.
     */
    private int flowerRechargeCount = 0;

    /**
     * 首充提示
     */
    long lastRechargeTipTime;
    /**
     * The popup that Back closes, when visible, before the activity is left.
     */
    private ViewGroup popupContainer;
    /**
     * Built on the first gift from the overlay's measured height at that moment, then reused for
     * every later gift.
     */
    private TranslateAnimation giftEnterAnimation;
    AlphaAnimation fadeAnimation;
    private LayoutInflater layoutInflater;

    private InitListener speechInitListener = new SpeechInitListener(this);

    /**
     * Creates the shared speechRecognizer: the utility is set up with the app id first, then the
     * recognizer is created against this activity and configured; onDestroy destroys it.
     */
    public void initSpeechRecognizer() {
        SpeechUtility.createUtility(this, speechAppId);
        speechRecognizer = SpeechRecognizer.createRecognizer(this,
                speechInitListener);

        // Every parameter is passed as a string, after the recognizer exists, so a later call here
        // overrides nothing set before.
        speechRecognizer.setParameter("domain", "iat");
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("cloud_grammar", null);
        speechRecognizer.setParameter("speech_timeout", "11000");
        speechRecognizer.setParameter("timeout", "10000");
        speechRecognizer.setParameter("vad_bos", "9900");
        speechRecognizer.setParameter("vad_eos", "9900");
    }

    /**
     * quickGiftFragment is created only when onCreate found a room detail.
     */
    public Bitmap getQuickGiftBitmap() {
        return quickGiftFragment.getBitmap();
    }

    /**
     * When it is 2, closing the keyboard from a touch or a gift tap also hides the message view in
     * 200 ms.
     */
    int touchState = 0;

    /**
     * Names over 8 characters keep their first 7 and get "..."; "abcdefghij" (10) becomes
     * "abcdefg...", while an 8-character name is kept whole. A null name throws on length().
     */
    private static String shortenName(String nickName) {
        return nickName.length() > 8 ? new StringBuilder(nickName.substring(0, 7)).append(
                "...").toString() : nickName;
    }

    /**
     * The videos_page frame, found again on each updateVideoLayout call; the mode-switch overlays
     * and the tip view are added to it.
     */
    View videoLayout;

    /**
     * Decides whether a touch is taken by the room itself (true) instead of reaching the views
     * under it. It relies on dispatchTouchEvent having filled both rect maps for this event, and
     * compares raw touch coordinates with those global visible rects. The checks run in order and
     * the first that acts ends it: keyboard, then face panel, then the overlays; visibleViews may
     * be null when nothing is shown.
     */
    private boolean handleTouchOutside(ArrayList<View> visibleViews, MotionEvent ev) {
        // A touch anywhere outside the message view closes the keyboard and is consumed, so it
        // does not also click what lies under it.
        if (softInputShown) {
            LogUtils.debug("RoomActivity", "dispatchTouchEvent hideSoftInput");
            if (!touchRectsMap.get(messageView).contains((int) ev.getRawX(),
                    (int) ev.getRawY())) {
                ScreenUtils.hideSoftInput(messageView.getEditView(),
                        this);
                messageView.clearFocus();
                if (touchState == 2) {
                    messageView.hide(200);
                }
                return true;
            }
        }
        // With the keyboard closed, the face panel is closed the same way by a touch outside the
        // message view.
        if (messageView.faceViewIsShow() && !touchRectsMap.get(messageView).contains((int) ev.getRawX(),
                (int) ev.getRawY())) {
            messageView.hideFaceView();
            return true;
        } else if (visibleViews != null) {
            // The touch counts as on an overlay if any visible overlay's rect contains it; the
            // first hit ends the search.
            boolean overMaskingView = false;
            for (int i = 0; i < visibleViews.size(); i++) {
                View tempView = visibleViews.get(i);
                if (visibleRectsMap.get(tempView).contains((int) ev.getRawX(),
                        (int) ev.getRawY())) {
                    overMaskingView = true;
                    break;
                }
            }
            // Touching an overlay while more than one is up restarts the auto-hide timer, so they
            // stay while in use.
            if (overMaskingView && visibleViews.size() > 1) {
                resetAutoHide();
            }

            if (!overMaskingView) {

                // The list is read again here because the first steps may have changed what is
                // visible.
                ArrayList<View> dismissViews = getVisibleOverlays();

                if (dismissViews != null) {
                    if (dismissViews.size() > 1) {
                        ArrayList<View> touchViews = new ArrayList<View>();
                        touchViews.add(videoViewGroup);

                        boolean isVideo = false;

                        View view = touchViews.get(0);
                        if (touchRectsMap.get(view).contains((int) ev.getRawX(),
                                (int) ev.getRawY())) {
                            isVideo = true;
                        }
                        if (!isVideo) {
                            LogUtils.debug("RoomActivity", "hideTitleAndAnchorView from autoHide");
                        }

                    } else if (dismissViews.get(0) == titleLayout) {
                        hideTitleAndAnchorView();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Refilled on every touch event by dispatchTouchEvent; visibleRectsMap holds the overlays,
     * touchRectsMap the video group and message view.
     */
    Map<View, Rect> visibleRectsMap = new HashMap<View, Rect>();
    Map<View, Rect> touchRectsMap = new HashMap<View, Rect>();
    int downY = 0;
    int downX = 0;
    final int moveThreshold = 30;

    /**
     * Every event first refreshes the rects of the title, anchor, message view, side buttons and
     * video group, so the checks follow layout and visibility changes. Down always runs
     * handleTouchOutside; up runs it again only for a short move, and a consumed event never
     * reaches super or any child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        visibleRectsMap.put(titleLayout, new Rect());
        visibleRectsMap.put(anchorView, new Rect());
        visibleRectsMap.put(messageView, new Rect());
        visibleRectsMap.put(leftButton, new Rect());
        visibleRectsMap.put(rightButton, new Rect());
        titleLayout.getGlobalVisibleRect(visibleRectsMap.get(titleLayout));
        anchorView.getGlobalVisibleRect(visibleRectsMap.get(anchorView));
        messageView.getGlobalVisibleRect(visibleRectsMap.get(messageView));
        leftButton.getGlobalVisibleRect(visibleRectsMap.get(leftButton));
        rightButton.getGlobalVisibleRect(visibleRectsMap.get(rightButton));

        touchRectsMap.put(videoViewGroup, new Rect());
        touchRectsMap.put(messageView, new Rect());
        videoViewGroup.getGlobalVisibleRect(touchRectsMap.get(videoViewGroup));
        messageView.getGlobalVisibleRect(touchRectsMap.get(messageView));

        // The action mask strips the pointer index, so multi-touch down and up events fall to the
        // default branch.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downY = (int) ev.getRawY();
            downX = (int) ev.getRawX();

            ArrayList<View> visibleViews = getVisibleOverlays();
            if (handleTouchOutside(visibleViews, ev)) {
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            int changeY = downY - (int) ev.getRawY();
            int changeX = downX - (int) ev.getRawX();
            LogUtils.debug("RoomActivity", "dispatchTouchEvent distanceY:" + changeY + " distanceX:"
                    + changeX);
            // Up is handled when either axis moved less than 30 px: down at (100,500), up at
            // (400,510) gives changeX -300 and changeY -10, so it is handled; up at (400,900)
            // moves 300 and 400 and passes on as a swipe.
            if ((changeY > -30 && changeY < 30) || (changeX > -30 && changeX < 30)) {
                ArrayList<View> visibleUpViews = getVisibleOverlays();
                if (handleTouchOutside(visibleUpViews, ev)) {
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        default:
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    protected RoomTabBar.OnRoomTabBarListener roomTabListener = new TabBarListener(this);

    /**
     * Lists the visible overlays in the order title, left button, right button, anchor; callers
     * test for null, which stands for none visible, instead of an empty list.
     */
    private ArrayList<View> getVisibleOverlays() {
        ArrayList<View> overlays = new ArrayList<View>();
        if (titleLayout.getVisibility() == View.VISIBLE) {
            overlays.add(titleLayout);
        }
        if (leftButton.getVisibility() == View.VISIBLE) {
            overlays.add(leftButton);
        }
        if (rightButton.getVisibility() == View.VISIBLE) {
            overlays.add(rightButton);
        }
        if (anchorView.getVisibility() == View.VISIBLE) {
            overlays.add(anchorView);
        }
        if (overlays.size() == 0) {
            return null;
        } else {
            return overlays;
        }
    }

    public static boolean roomVisible = false;

    @Override
    protected final void onShowInit() {
        // Runs its body once: autoHideStarted blocks later calls, and a GONE title skips it until
        // the title is shown.
        if (!autoHideStarted && titleLayout.getVisibility() != View.GONE) {
            startAutoHide();
            autoHideStarted = true;
            hideTitleAndAnchorView();
        }
    }

    // 三路麦时显示视频模式切换按钮
    @Override
    public void onReceiveMicCount(int micCount) {
        // Only a count of exactly 3 acts; other counts leave the switch button and auto-hide as
        // they were.
        if (micCount == 3) {
            this.findViewById(R.id.video3_switch_button).setVisibility(View.VISIBLE);
            tabBarVisible = false;
        }
    }

    /**
     * Shows one gift banner: a fresh view is inflated per call, centred 10 px from the top of
     * giftOverlayLayout, slid in, and removed 2000 ms later by RemoveGiftViewRunnable on the
     * handler. The count picks the badge from giftIconResIds, and both text views get the same
     * shortened sender name.
     */
    public void showGiftAnimation(GiftAnimCallback callback, Bitmap icon) {
        String nickname = shortenName(callback.senderName);
        shortenName(callback.receiverName);
        int type = callback.count;
        String text = callback.giftName;
        TextView nickTextView = null;
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View layout = layoutInflater.inflate(R.layout.gift_shape_animation, null);
        nickTextView = (TextView) layout.findViewById(R.id.msg_text1);
        TextView nickTextView2 = (TextView) layout
                .findViewById(R.id.shadow_text);
        ImageView giftIcon = (ImageView) layout.findViewById(R.id.gift_label);
        ImageView typeImageView = (ImageView) layout.findViewById(R.id.gift_label2);

        int resId = 0;
        // For a count with no entry resId is 0.
        resId = giftIconResIds.get(type);
        typeImageView.setImageResource(resId);

        nickTextView.setText(nickname);
        nickTextView2.setText(nickname);
        giftIcon.setImageBitmap(icon);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = 10;
        // The start offset is half the overlay height less 60 dp: with a 800 px overlay and 60 dp
        // = 180 px, the view starts 220 px lower and rises to 0 in 200 ms.
        if (giftEnterAnimation == null) {
            giftEnterAnimation = new TranslateAnimation(0, 0,
                    giftOverlayLayout.getMeasuredHeight() / 2
                            - ScreenUtils.dip2px(this, 60.0F), 0);
            giftEnterAnimation.setDuration(200);
        }

        layout.setAnimation(giftEnterAnimation);
        layout.startAnimation(giftEnterAnimation);
        giftOverlayLayout.addView(layout, layoutParams);

        handler.postDelayed(new RemoveGiftViewRunnable(this, layout), 2000);

    }

    public void showGiftDialog(RoomUser friend,
            String entry) {
        PageStatistics.onEvent(this,
                "sendGift", entry);
        if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
            anchorView.setVisibility(View.GONE);
        }
        // The recipient becomes the message view's chosen user, which the gift dialog shares, and
        // only when the dialog is not already open.
        if (!giftDialog.isShowing()) {
            messageView.setSelectedUser(friend);
            messageView.getChooseUserView().setSelectedUser(friend);
            giftDialog.show();
        }
    }

    // 点击跑马灯后切换到对应房间
    public final void onEnterRoom(RunWayRS marquee) {
        // A null marquee does nothing, so the current room stays.
        if (marquee != null) {
            LogUtils.info("marquee", marquee.roomID + " ");
            RoomDetailInfo detail = new RoomDetailInfo();
            detail.room_id = marquee.roomID;
            detail.room_name = marquee.roomName;
            // The old room is left in this order: session, statistics, players. Only then are ids
            // replaced and the new room entered. The marquee carries no anchor, so anchorId resets
            // to 0.
            LiveRoomManager.getInstance().close(true);
            RoomLoader.getInstance().recordStatistics();
            PlayerManager.getInstance().stopAllPlayer(false, GuaGuaApplication.getContext());
            roomId = detail.room_id;
            anchorId = 0;
            roomDetail = detail;
            titleView.setText(detail.room_name);
            RoomLoader.getInstance().enterRoom(this, detail, 0);
            // The pages start again for the new room: audience data and room detail are sent, both
            // chats cleared, the user count set to 0 and the pager put back on the public chat.
            audiencePage.setUserListData();
            audiencePage.sendRoomDetail();
            firstVideoPage.clearChat();
            secondVideoPage.clearChat();
            roomTabBar.updateRoomUserCount(0);
            viewPager.setCurrentItem(0);
        }
    }

    // 弹出首冲提示
    public void scheduleFlowerTip() {
        // A tip is scheduled only with a non-empty alert banner list whose first banner has show
        // set, and a logged-in user.
        if ((RoomLoader.getInstance().roomAlertBannerList != null)
                && (RoomLoader.getInstance().roomAlertBannerList.size() != 0) && LoginStore.isLogin()) {
            boolean isShow = RoomLoader.getInstance().roomAlertBannerList.get(0).show;
            if (isShow) {
                flowerRechargeCount++;
                if (flowerRechargeCount <= 3) {
                    lastRechargeTipTime = System.currentTimeMillis();
                    // Tips 1, 2 and 3 wait 60 s, 120 s and 120 s; each RechargeTipRunnable calls
                    // back here, so from the first call they come at 1, 3 and 5 minutes, and the
                    // fourth call only raises the count.
                    int delayTime = flowerRechargeCount == 1 ? 60 * 1000
                            : flowerRechargeCount == 2 ? 2 * 60 * 1000
                                    : flowerRechargeCount == 3 ? 2 * 60 * 1000 : 0;
                    // Posting on messageView runs the tip on the main thread while the view is
                    // attached.
                    messageView.postDelayed(new RechargeTipRunnable(this), delayTime);
                }
            }
        }
    }

    private View.OnClickListener quickGiftClickListener = new QuickGiftClickListener(this);

    // 更新背包礼物数量和私聊未读数
    public void updatePackageBadge(ArrayList<Gift> packageItems,
            int giftCount, int messageCount) {

        // Shows the private message unread count on the message view, or hides the badge at zero
        // or below; then shows the package gift count and its tip.
        if (messageCount > 0) {
            messageView.unreadCountText.setVisibility(View.VISIBLE);
            messageView.unreadCountText.setText(String.valueOf(messageCount));
        } else {
            messageView.unreadCountText.setVisibility(View.GONE);
        }

        // An empty package list leaves the package badge and tip as they were; a null list throws.
        if (packageItems.size() > 0) {
            packageCountText.setText(String.valueOf(giftCount));
            packageBadgeLayout.setVisibility(View.VISIBLE);
            // The tip stays hidden for good once hidePackageTip has stored 1 under this key;
            // otherwise it shows now and HidePackageTipRunnable hides it after 60 s without
            // storing anything.
            if (SharedPrefs.getSharePrefInt(this, "guagua",
                    "send_package_gift_tip", -1) == 1) {
                packageTipImage.setVisibility(View.GONE);
            } else {
                packageTipImage.setVisibility(View.VISIBLE);
                handler.postDelayed(new HidePackageTipRunnable(this), 60000);
            }
        }
    }

    public void onSendMessage(RoomUser friend,
            String message) {
        // The message text itself is the statistics label; the friend becomes the chosen user
        // before the message view is shown for them.
        PageStatistics.onEvent(this, "sendMsg",
                message);
        if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
            anchorView.setVisibility(View.GONE);
        }
        // The chosen user is shared by the message view and the gift dialog.
        messageView.setSelectedUser(friend);
        messageView.getChooseUserView()
                .setSelectedUser(friend);
        messageView.show(friend, null, true);
    }

    /**
     * Goes to normal mode: an overlay with the round button covers the video area while the pager
     * takes the page views back. view is the tapped page, or null from the private mic paths. The
     * pages are re-laid and the overlay removed in NormalModeRunnable, posted to videoLayout so it
     * runs after the new height has been laid out.
     */
    public void changeNomalVideosMode(View view) {
        videoMode = VideoMode.NORMAL;
        View bgView = LayoutInflater.from(this)
                .inflate(R.layout.video3_bg_layout, null);
        ((ImageView) bgView.findViewById(R.id.imageView1))
                .setImageResource(R.drawable.video3_round_btn);
        bgView.setOnClickListener(this);
        ((FrameLayout) videoLayout).addView(bgView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Players are kept running across the move, and NormalModeRunnable asks again once the
        // pages are in place.
        PlayerManager.getInstance()
                .ensurePlayingAll();
        int pageCount = videoViewGroup.getChildCount();

        // The last three children are removed, counting from the end; getChildAt returns null for
        // negative indexes, which the null checks cover. The pager is added back whenever it is
        // out of the group: replaced by the three videos, or removed here in normal mode.
        View page1 = videoViewGroup.getChildAt(pageCount - 1);
        View page2 = videoViewGroup.getChildAt(pageCount - 2);
        View page3 = videoViewGroup.getChildAt(pageCount - 3);
        if (page1 != null) {
            videoViewGroup.removeView(page1);
        }
        if (page2 != null) {
            videoViewGroup.removeView(page2);
        }
        if (page3 != null) {
            videoViewGroup.removeView(page3);
        }
        if (videoViewGroup.videoViewPager.getParent() == null) {
            videoViewGroup.addView(videoViewGroup.videoViewPager);
        }
        int index = 0;
        // Only a tap on a video page picks a video; any other source shows video 0.
        if (videoViewGroup.pageViews.contains(view)) {
            index = videoViewGroup.pageViews.indexOf(view);
        }
        int height = this.updateVideoLayout(VideoMode.NORMAL);

        // The anchor view and message view are pointed at the chosen video before the pager shows
        // it.
        anchorView.setVideoIndex(index);
        messageView.setMicIndex((byte) 0, index);
        anchorView.refresh();
        videoLayout.post(new NormalModeRunnable(this, index,
                PlayerManager.getInstance(), bgView));
    }

    // 根据可见状态显示或收起消息输入区
    void onInputLayoutVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE act, and each only when the message view is in the other state;
        // INVISIBLE is ignored.
        switch (visibility) {
        case View.VISIBLE:
            if (messageView.getVisibility() == View.GONE) {
                messageView.show(null, null, false);
            }
            break;
        case View.GONE:
            if (messageView.getVisibility() == View.VISIBLE) {
                messageView.hide(600);
            }
            break;
        default:
            break;
        }
    }

    void showQuickGiftLayout() {
        // Fades in over 500 ms; a call while visible does nothing.
        if (quickGiftContainer.getVisibility() != View.VISIBLE) {
            quickGiftContainer.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(500L);
            quickGiftContainer.startAnimation(animation);
        }
    }

    void hideQuickGiftLayout() {
        // Fades out over 500 ms to INVISIBLE, which keeps its space in the layout; a call while
        // already hidden does nothing.
        if (quickGiftContainer.getVisibility() != View.GONE
                && quickGiftContainer.getVisibility() != View.INVISIBLE) {
            quickGiftContainer.setVisibility(View.INVISIBLE);
            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            quickGiftContainer.startAnimation(animation);
        }
    }

    void clearRoomAndHidePackageTip() {
        PlayerManager.getInstance().stopAllPlayer(false, GuaGuaApplication.getContext());
        hidePackageTip();
    }

    final void hidePackageTip() {
        LogUtils.debug("RoomActivity", "hiddenPackageTip");
        // Stores 1 under send_package_gift_tip, so updatePackageBadge shows the tip no more; once
        // the flag is stored this method does nothing.
        if (SharedPrefs.getSharePrefInt(this, "guagua",
                "send_package_gift_tip", -1) != 1) {
            SharedPrefs.putInt(this, "guagua",
                    "send_package_gift_tip", 1);
            packageTipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the video area height for the mode and returns it. Normal mode takes ActivityUtils'
     * video height; three-video mode sizes the big left video, two thirds of the screen width, to
     * its frame ratio.
     */
    private int updateVideoLayout(VideoMode mode) {
        videoLayout = findViewById(R.id.videos_page);
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        if (mode == VideoMode.NORMAL) {
            layoutParams.height = ActivityUtils.getVideoHeight();
        } else if (mode == VideoMode.THREE_VIDEO) {
            int index = videoViewGroup.videoViewPager.getCurrentItem();
            int totalCount = getVideoRatio(index, true);
            int heightCount = getVideoRatio(index, false);
            // Multiplying before dividing keeps precision: a 1080 px wide screen with no config
            // (4:3) gives 3 * 720 / 4 = 540 px.
            layoutParams.height = heightCount * (ActivityUtils.getScreenWidth() * 2 / 3) / totalCount;
        }
        videoLayout.setLayoutParams(layoutParams);

        // The tip view goes in on the first call only, which onCreate makes.
        if (needsTipView) {
            needsTipView = false;
            tipView = LayoutInflater.from(this)
                    .inflate(R.layout.video3_round_tips, null);
            tipImage = (ImageView) tipView.findViewById(R.id.image_view);
            tipImage.setImageResource(R.drawable.video3_btn_up);
            ((FrameLayout) videoLayout).addView(tipView);
        }
        return layoutParams.height;
    }

    /**
     * The mic's video frame width (or height) from the room's public media config; 4:3 until the
     * config has come.
     */
    private int getVideoRatio(int index, boolean width) {
        STRU_CL_CAS_MEDIA_CONFIG_ID config = LiveRoomManager.roomPublicMediaCinfig;
        if (config == null || config.m_szVideoConfig.size() == 0) {
            return width ? 4 : 3;
        }
        // An index past the end of the config list falls back to entry 0; the two calls in
        // updateVideoLayout pass the same index, so width and height come from one frame.
        STRU_VIDEO_CONFIG_INFO video = config.m_szVideoConfig.get(index < config.m_szVideoConfig.size() ? index : 0);
        return width ? video.m_sFrameWidth : video.m_sFrameHeight;
    }

    @Override
    public void onClick(View v) {
        // Routes all clicks of the room: back, the two flower buttons, the gift buttons, a video
        // page tap, the mode switch and the left and right video buttons.
        LogUtils.debug("RoomActivity", "onClick " + v.getId());
        // While the speech button is held down every click is dropped.
        if (messageView.speak_btn_down) {
            return;
        }
        switch (v.getId()) {
        case R.id.room_back_button: {
            finish();
            break;
        }
        case R.id.flower_send_button: {

            // The count comes from the flower text view and must be above 0; a logged-out user
            // gets the login popup instead.
            int flowerNum = ScreenUtils.parseInt(flowerInput.getText()
                    .toString());
            if (LoginStore.isLogin()) {
                if (flowerNum > 0) {
                    STRU_MIC_STATE_INFO anchor = anchorView.getAnchorInfo();
                    // Without an anchor user id on the shown video, nothing is sent and the
                    // network-unavailable toast shows.
                    if (anchor != null && anchor.m_i64SpeakUserID > 0) {
                        try {
                            PageStatistics.onEvent(this,
                                    "sendFlower", (String) null);
                            LiveRoomManager.getInstance()
                                    .getRoomCmdHandler()
                                    .sendFlower(anchor.m_i64SpeakUserID);

                            flowerSender.onFlowerSent(this);

                            // With the first flower-click banner active, sends are counted per day
                            // in the flower_recharge_tip preferences: a new day sets the count to
                            // 1, and on the same day the send that makes it exactly 5 opens the
                            // recharge dialog. Sends 6 and on do not, until the next day.
                            if (RoomLoader.getInstance().flowerClickBannerList != null
                                    && RoomLoader.getInstance().flowerClickBannerList.size() > 0
                                    && RoomLoader.getInstance().flowerClickBannerList.get(0).show) {
                                ArrayList<BannerModel> items = RoomLoader.getInstance().flowerClickBannerList;
                                SharedPreferences pref = getSharedPreferences(
                                        "flower_recharge_tip", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                long lastTime = pref.getLong("last_time", 0);
                                long currentTime = System.currentTimeMillis();

                                if (!ActivityUtils.isSameDay(lastTime, currentTime)) {
                                    editor.putLong("last_time", currentTime);
                                    editor.putInt("send_amount", 1);
                                } else {
                                    int amount = pref.getInt("send_amount", 0);
                                    amount += 1;
                                    if (amount == 5) {
                                        final BannerModel item = items.get(0);
                                        // Any dialog already held by RoomLoader is dismissed before
                                        // the reference is replaced, so it is not left on screen
                                        // unreachable.
                                        if (RoomLoader.getInstance().dialog != null
                                                && RoomLoader.getInstance().dialog.isShowing()) {
                                            RoomLoader.getInstance().dialog.dismiss();
                                        }
                                        RoomLoader.getInstance().dialog = RoomUtils
                                                .showDialog(this, new RechargeDialogListener(this, item),
                                                        item.message, R.string.sure,
                                                        R.string.cancel);
                                    }
                                    editor.putInt("send_amount", amount);
                                }
                                // The day and count are written in one commit after each counted
                                // send.
                                editor.commit();
                            }
                        } catch (Exception e) {
                            LogUtils.error("RoomActivity", e.toString());
                        }
                    } else {
                        ToastUtil.showToast(this,
                                R.string.network_unavailable);
                    }
                } else {
                    ToastUtil.showToast(this,
                            R.string.flower_count_error);
                }
            } else {
                RoomLoader.getInstance().showPopupLoginDialog(this, "底部发鲜花");
            }
            break;
        }

        case R.id.flower_send_button2: {
            // This button sends one of the video area gift; with none or a count of 0 left, a tip
            // dialog offering the exchange opens instead.
            Gift user = RoomLoader.getInstance().getVideoAreaGift();
            if (LoginStore.isLogin()) {
                STRU_MIC_STATE_INFO anchor = anchorView.getAnchorInfo();
                if (anchor != null && anchor.m_i64SpeakUserID > 0) {
                    if (user == null || user.giftNum <= 0) {
                        RoomLoader.getInstance().dialog = ActivityUtils.showTipDialog(this, null,
                                getText(R.string.flower_exchange_tip), R.string.exchange);
                    } else {
                        try {
                            PageStatistics.onEvent(this,
                                    "sendFlower", (String) null);
                            sendGiftToAnchor(user, 1);

                        } catch (Exception e) {
                            LogUtils.error("RoomActivity", e.toString());
                        }
                    }
                } else {
                    ToastUtil.showToast(this,
                            R.string.not_find_squezzer);
                }
            } else {
                RoomLoader.getInstance().dialog = ActivityUtils.showLoginDialog(this,
                        "底部发鲜花");
            }
            // Runs for every tap of this button, logged in or not, so the package tip is hidden
            // for good.
            hidePackageTip();

            break;
        }
        case R.id.btnPopGift:
        case R.id.tabbar_gift_layout: {
            LogUtils.debug("RoomActivity", "btnPopSendGoods click");
            MobclickAgent.onEvent(this, "sendGift", "底部按扭");
            // The face panel closes before the gift dialog opens.
            if (messageView.faceViewIsShow()) {
                messageView.hideFaceView();
            }
            if (softInputShown) {
                ScreenUtils.hideSoftInput(messageView.getEditView(),
                        this);
                messageView.clearFocus();
                if (touchState == 2) {
                    messageView.hide(200);
                }
                // With the keyboard up, the gift dialog opens 200 ms later, after the keyboard and
                // any 200 ms message view hide.
                messageView.postDelayed(new ShowGiftDialogRunnable(this), 200);
            } else {
                giftDialog.show();
                LogUtils.debug("RoomActivity", "btnPopSendGoods giftDialog show");
            }

            break;
        }
        case R.id.video3_page_item: {
            if (videoMode == VideoMode.THREE_VIDEO) {
                // Fast repeated taps cannot start overlapping mode changes.
                if (!RoomUtils.isMultiClick()) {
                    changeNomalVideosMode(v);
                }
            } else {
                if (titleLayout.getVisibility() == View.GONE) {
                    showTitleAndAnchorView();
                } else {
                    hideTitleAndAnchorView();
                }
            }
            break;
        }
        case R.id.video3_switch_button: {
            // Taps at 0 s and 2.5 s: the second is under 3000 ms and ignored; a tap at 3 s
            // switches again.
            if (System.currentTimeMillis() - lastVideoSwitchTime >= 3000) {
                PageStatistics.onEvent(this,
                        "VideoSwitchToThree", (String) null);
                lastVideoSwitchTime = System.currentTimeMillis();
                if (videoMode == VideoMode.THREE_VIDEO) {
                    changeNomalVideosMode(v);
                } else {
                    switchToThreeVideos();
                }
            }
            break;
        }
        case R.id.left_flower_button: {
            int index = videoViewGroup.videoViewPager.getCurrentItem();
            ViewPager pager = videoViewGroup.videoViewPager;
            // The left button wraps over three videos: 0 goes to 2, 1 to 0, 2 to 1, without a
            // smooth scroll.
            if (index - 1 < 0) {
                index += 2;
            } else {
                index--;
            }
            pager.setCurrentItem(index, false);
            break;
        }

        case R.id.right_flower_button: {
            int index = videoViewGroup.videoViewPager.getCurrentItem();
            ViewPager pager = videoViewGroup.videoViewPager;
            // The right button wraps the other way: 2 goes to 0, otherwise one forward.
            if (index + 1 > 2) {
                index -= 2;
            } else {
                index++;
            }
            pager.setCurrentItem(index, false);
            break;
        }

        default: {
            break;
        }
        }
    }

    public void switchToThreeVideos() {
        // Auto-hide is stopped first so the overlays do not hide during the change; the overlay
        // with the up arrow covers the area until ThreeVideoModeRunnable removes it.
        this.cancelAutoHide();
        videoMode = VideoMode.THREE_VIDEO;
        PlayerManager.getInstance()
                .ensurePlayingAll();
        // The returned height is handed to ThreeVideoModeRunnable, which sizes all three videos
        // from it.
        final int height = this.updateVideoLayout(VideoMode.THREE_VIDEO);

        View bgView = LayoutInflater.from(this)
                .inflate(R.layout.video3_bg_layout, null);
        ((ImageView) bgView.findViewById(R.id.imageView1))
                .setImageResource(R.drawable.video3_btn_up);
        bgView.setOnClickListener(this);
        ((FrameLayout) videoLayout).addView(bgView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (!tipViewRemoved) {
            tipViewRemoved = true;
            ((FrameLayout) videoLayout).removeView(tipView);
        }

        // Posted to videoLayout so the pages move after the new height has been laid out.
        videoLayout.post(new ThreeVideoModeRunnable(this, height,
                PlayerManager.getInstance(), bgView));
    }

    public STRU_MIC_STATE_INFO getAnchorInfo() {
        // Null before onCreate has found the anchor view.
        if (anchorView != null) {
            return anchorView.getAnchorInfo();
        }
        return null;
    }

    public boolean isAutoHideEnabled() {
        return tabBarVisible;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2300 with RESULT_OK and a logged-in user acts: the finish broadcast
        // goes out and the gift dialog sends its money request again.
        if (2300 == requestCode && RESULT_OK == resultCode && LoginStore.isLogin()) {
            sendBroadcast(new Intent("com.eldanex.action.activity_finish"));
            giftDialog.sendMyMoneyRequest();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        LogUtils.debug("RoomActivity", "RoomActivity finish");
        // The teardown is inside a try so that a failure in any step cannot stop the disconnect
        // and super.finish() below. onCreate calls finish() before the pages exist when roomDetail
        // is null, so audiencePage can still be null here.
        try {
            // The loader and session go first, then statistics and players, then the audience
            // page's event subscription and image loader.
            RoomLoader.getInstance().finish();
            LiveRoomManager.getInstance().close(true);
            RoomLoader.getInstance().recordStatistics();
            PlayerManager.getInstance().stopAllPlayer(false, GuaGuaApplication.getContext());
            EventBusManager.getInstance().unregister(audiencePage);
            UserImageLoader imageLoader = audiencePage.userImageLoader;
            LogUtils.debug("UserImageLoader ", "UserImageLoader  onDestroy");
            imageLoader.onDestroy();
            ViewPager viewPager = videoViewGroup.videoViewPager;
            int currentIndex = viewPager.getCurrentItem();
            // Each pager child except the one at (currentIndex + 1) % 3 loses its video surface
            // view; with current item 1 the child at 2 keeps it.
            if (viewPager.getChildCount() > 1) {
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    if (i != (currentIndex + 1) % 3) {
                        ViewGroup pageview = (ViewGroup) viewPager.getChildAt(i);
                        SurfaceView sv = (SurfaceView) pageview.findViewById(R.id.li_video_surface_view);
                        pageview.removeView(sv);
                    }
                }
            }
        } catch (Exception e) {
        }
        // This sits outside the try, so the room connection closes even when the teardown above
        // throws.
        LiveRoomManager.getInstance()
                .getRoomCmdHandler()
                .close();

        // Watch time is added only with the room login finished and an active banner.
        if (LiveRoomManager.getInstance()
                .loginState == LiveRoomManager.LOGIN_FINISH) {
            // The elapsed time since AppGlobals.watchStartTime is added to watchDuration.
            if (BannerItem.isActive()) {
                long time = System.currentTimeMillis();
                AppGlobals.watchDuration += time - AppGlobals.watchStartTime;
            }
        }

        super.finish();
        // Posted after super.finish, so the dialogs left open over the room close on the next pass
        // of the main loop.
        handler.post(new FinishRunnable(this));
        BannerItem.reset();
        BannerItem.release();
    }

    public static long activityStartTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read by onResume to log how long the room took to appear.
        activityStartTime = System.currentTimeMillis();
        long curr = System.currentTimeMillis();
        setContentView(R.layout.room_activity_layout_new);
        long useTime = System.currentTimeMillis() - curr;
        // 初始化讯飞
        initSpeechRecognizer();
        // 初始化Banner
        bannerLayout = (FrameLayout) findViewById(R.id.bannerLayout);
        LogUtils.debug("RoomActivity", "start roomActivity setContentView use time:" + useTime);
        LogUtils.debug("RoomActivity", "start roomActivity all use time:" + (System.currentTimeMillis() - RoomLoader.getInstance().startRoomActivityTime));
        videoViewGroup = (VideoViewGroup) findViewById(R.id.root_view);
        // 设置视频模式

        this.updateVideoLayout(VideoMode.NORMAL);

        titleLayout = findViewById(R.id.title_view);

        footerBar = (LinearLayout) findViewById(R.id.footer_bar);
        titleView = (TextView) findViewById(R.id.titleTextView);
        this.messageView = (MessageView) findViewById(R.id.message_view);
        this.messageView.setActivity(this);
        popupContainer = (ViewGroup) findViewById(R.id.reward_gift_menu_layout);
        this.anchorView = (AnchorView) findViewById(R.id.anchor_view);
        resizeLayout = (ResizeLayout) findViewById(R.id.background_view);
        resizeLayout.setOnResizeListener(new ResizeListener(this, (byte) 0));

        this.videoPageLayout = (FrameLayout) findViewById(R.id.video_page);
        videoViewGroup.setOnClickListener(this);
        // A tap on a video page: in three-video mode it picks that video (video3_page_item).
        for (View page : videoViewGroup.pageViews) {
            page.setOnClickListener(this);
        }
        videoViewGroup.videoViewPager.setOnPageChangeListener(pageChangeListener);
        roomTabBar = (RoomTabBar) findViewById(R.id.room_tabbar);
        roomTabBar.setOnRoomTabBarListener(roomTabListener);
        leftButton = (ImageView) findViewById(R.id.left_flower_button);
        rightButton = (ImageView) findViewById(R.id.right_flower_button);
        this.videoButtons = (LinearLayout) findViewById(R.id.video_buttons);
        flowerInput = (TextView) findViewById(R.id.flower_count_text);
        packageTipImage = (ImageView) findViewById(R.id.package_tip_image);
        packageCountText = (TextView) findViewById(R.id.new_message_count);
        packageBadgeLayout = (FrameLayout) findViewById(R.id.gift_package_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        long start = System.currentTimeMillis();
        giftDialog = new GiftDialog(this);
        // Registered before the room detail check, so onDestroy's unregister always has a matching
        // register.
        EventBusManager.getInstance().register(this);
        LogUtils.info("useTime", "初始化dialog  " + (System.currentTimeMillis() - start));
        flowerSender = new FlowerCounter();

        roomDetail = (RoomDetailInfo) getIntent()
                .getSerializableExtra("roomDetail");
        if (roomDetail != null) {
            roomId = roomDetail.room_id;
            titleView.setText(roomDetail.room_name);
            anchorId = ScreenUtils.parseInt(getIntent()
                    .getStringExtra("AnchorId"));

            String referKey = getIntent()
                    .getStringExtra("referKey");
            if (!TextUtils.isEmpty(referKey)) {
                LogUtils.debug(referKey,
                        "MobclickAgent statistics refferkey:" + referKey);
                PageStatistics.onEvent(this,
                        "enterRoom", referKey);
            }

            // Without a network the room is not entered.
            if (!ScreenUtils.isNetworkAvailable(this)) {
                ToastUtil.showToast(this,
                        R.string.please_connect_network);
                finish();
                return;
            }

            long time = System.currentTimeMillis();
            RoomDetailInfo roomDetail = this.roomDetail;
            viewPager = (ViewPager) findViewById(R.id.message_view_pager);

            pageList = new ArrayList<View>();
            giftOverlayLayout = new FrameLayout(this);
            firstVideoPage = new ChatPanelView(this);
            giftOverlayLayout.addView(firstVideoPage);

            secondVideoPage = new ChatPanelView(this);
            audiencePage = new UserListView(this);
            privateMicListView = new ListView(this);
            // The adapter shows privateMicUsers, which updataPrivateMicList refills.
            privateMicAdapter = new HorizontalListViewAdapter(this, privateMicUsers);
            privateMicListView.setAdapter(privateMicAdapter);
            privateMicListView.setOnItemClickListener(new PrivateMicClickListener(this));

            // This order sets the pager positions: 0 public chat with gift overlay, 1 private
            // chat, 2 audience, 3 private mics.
            pageList.add(giftOverlayLayout);
            pageList.add(secondVideoPage);
            pageList.add(audiencePage);
            pageList.add(privateMicListView);

            // RoomPagerAdapter shows pageList as it stands, so the four pages must be added before
            // this.
            viewPager.setAdapter(new RoomPagerAdapter(this));
            viewPager.setOnPageChangeListener(new RoomPageChangeListener(this));
            viewPager.setCurrentItem(0);

            LogUtils.info("useTime", "initVp " + (System.currentTimeMillis() - time));

            giftParentLayout = (FrameLayout) findViewById(R.id.gift_layout);
            // The gift animation manager is set up here and given the gift, gif and repeat layouts
            // that it draws into.
            GiftAnimManager.initialize(this);
            giftManager = GiftAnimManager.getInstance();
            giftManager.setParentLayout(giftParentLayout);

            giftManager.setGifParentLayout((RelativeLayout) findViewById(R.id.gif_layout));

            quickGiftContainer = findViewById(R.id.quick_gift_layout);
            quickGiftFragment = new QuickGiftFragment();
            quickGiftFragment.setOnClickListener(quickGiftClickListener);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.quick_gift_layout, quickGiftFragment)
                    .commit();
            // Kept INVISIBLE until showQuickGiftLayout fades it in.
            quickGiftContainer.setVisibility(View.INVISIBLE);

            repeatGiftLayout = (FrameLayout) findViewById(R.id.repeat_gift_layout);
            giftManager.setRepeatParentLayout(repeatGiftLayout);

            // 初始化房间逻辑
            RoomLoader.getInstance().setRoomView(anchorView,
                    messageView, // 中间消息
                    giftDialog, // 礼物对话框
                    videoPageLayout,
                    videoViewGroup, // 视频滑动层
                    roomTabBar // 底部tabbar
                    );

            RoomLoader.getInstance().setRoomCycleView(firstVideoPage, secondVideoPage, audiencePage);

            RoomLoader.getInstance().setGiftManager(giftManager);

            // The room is entered only after RoomLoader has every view and the gift manager.
            RoomLoader.getInstance().enterRoom(this, roomDetail, anchorId);

            RoomLoader.getInstance().setOnReceiveMicCountListener(this);
            titleView.setOnClickListener(new TitleClickListener(this));
            // A refer key containing Recharge_Fail marks the message view for that case.
            if ((referKey != null) && referKey.contains("Recharge_Fail")) {
                messageView.FROM_NONE_NO_SEND = MessageView.FROM_RECHARGE_FAIL;
            }

            // The three-video height now uses the room's media config if it has come, or 4:3.
            this.updateVideoLayout(VideoMode.THREE_VIDEO);

            IntentFilter filter = new IntentFilter();
            // videoReceiver listens for videoIndex broadcasts for the video group; onDestroy
            // unregisters it.
            filter.addAction("videoIndex");
            videoReceiver = new VideoReciver(this, videoViewGroup);
            this.registerReceiver(videoReceiver, filter);
        } else {
            LogUtils.debug("RoomActivity", "enter room detail is null,force finish");
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.debug("RoomActivity", "RoomActivity onDestroy");
        EventBusManager.getInstance().unregister(this);
        // giftManager and videoReceiver are null when onCreate had no roomDetail.
        if (giftManager != null) {
            giftManager.release();
        }
        if (videoReceiver != null) {
            unregisterReceiver(videoReceiver);
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // While the speech button is held down every key is consumed.
        if (messageView.speak_btn_down) {
            return consumed;
        }
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            // Back closes the popup first, and leaves the activity only when it is not showing.
            if (popupContainer.getVisibility() == View.VISIBLE) {
                popupContainer.setVisibility(View.GONE);
                return consumed;
            }
            break;
        }
        default: {
            break;
        }
        }
        consumed = super.onKeyDown(keyCode, event);
        return consumed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.info("RoomActivity", "onNewIntent");
        super.onNewIntent(intent);

        String referKey = intent.getStringExtra("referKey");
        RoomDetailInfo newRoomDetail = (RoomDetailInfo) intent.getSerializableExtra("roomDetail");
        // Both extras are needed; a new intent without either leaves the current room as it is.
        if ((referKey != null) && (newRoomDetail != null)) {

            // This uses the same teardown order as onEnterRoom, and enters with the intent's
            // anchor id.
            LiveRoomManager.getInstance().close(true);
            RoomLoader.getInstance().recordStatistics();
            PlayerManager.getInstance().stopAllPlayer(false, GuaGuaApplication.getContext());
            roomId = newRoomDetail.room_id;
            anchorId = ScreenUtils.parseInt(intent.getStringExtra("AnchorId"));
            roomDetail = newRoomDetail;
            titleView.setText(roomDetail.room_name);

            RoomLoader.getInstance().enterRoom(this, roomDetail, anchorId);

            // The combined private mic list is rebuilt from LiveRoomManager's lists without
            // reading the mobile mic state again.
            updataPrivateMicList();

            audiencePage.setUserListData();
            audiencePage.sendRoomDetail();
            firstVideoPage.clearChat();
            secondVideoPage.clearChat();
            roomTabBar.updateRoomUserCount(0);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onPause() {
        if (videoViewGroup != null && videoViewGroup.videoViewPager != null) {
            // Saved so onResume shows the same video.
            savedVideoIndex = videoViewGroup.videoViewPager.getCurrentItem();
        }

        if (this.messageView != null) {
            // The message view is paused only while its speech button is visible.
            if (this.messageView.speak_btn.getVisibility() == View.VISIBLE) {
                messageView.onPause();
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.info("useTime", "跳转-》视频页面 " + (System.currentTimeMillis() - activityStartTime));
        if (messageView != null) {
            messageView.onResume();
        }
        if (anchorView != null) {
            anchorView.refresh();
        }
        if (videoViewGroup != null && videoViewGroup.videoViewPager != null) {
            // Restores the video saved by onPause, or 0 if onPause never ran.
            videoViewGroup.videoViewPager.setCurrentItem(savedVideoIndex);
        }
        super.onResume();
    }

    public void setAudioIcon(RtpMobilePlayer mobilePlayer) {
        // Page i's audio icon follows player stream i, so page order must match stream order.
        for (int i = 0; i < videoViewGroup.pageViews.size(); i++) {
            View view = videoViewGroup.pageViews.get(i).findViewById(R.id.audio_icon);
            view.setVisibility(mobilePlayer.isHaveAudio(i) ? View.VISIBLE : View.GONE);
        }
    }

    /** 送礼 from the gift dialog, to the anchor of the video shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendGift(RoomEvent.SendGift sendGift) {
        try {
            // The event arrives on the main thread; an empty mic gives a toast, and a send failure
            // is only logged.
            if (!sendGiftToAnchor(sendGift.gift, sendGift.number)) {
                ToastUtil.showToast(this, R.string.not_find_squezzer);
            }
        } catch (IOException e) {
            LogUtils.error("RoomActivity", e.toString());
        }
    }

    /** Sends count of the gift to the anchor of the video shown; false when that mic is empty. */
    boolean sendGiftToAnchor(Gift gift, int count) throws IOException {
        STRU_MIC_STATE_INFO anchor = anchorView.getAnchorInfo();
        if (anchor == null || anchor.m_i64SpeakUserID <= 0) {
            return false;
        }
        // The anchor's name is sent as empty when the mic has no anchor details; gift ids are
        // parsed from strings by ScreenUtils.parseInt.
        LiveRoomManager.getInstance().getRoomCmdHandler().sendGoods(anchor.m_i64SpeakUserID,
                anchor.anchor != null ? anchor.anchor.guaguaName : "", ScreenUtils.parseInt(gift.giftId),
                ScreenUtils.parseInt(gift.base_good_id), count);
        return true;
    }

    public void initPrivateMicList() {
        updataliveMicList();
    }

    /** The mobile live mics, read again from the room's mobile mic state. */
    public void updataliveMicList() {
        // LiveRoomManager's shared list is cleared and refilled; only mics with a user id above 0
        // become entries, carrying face and mic index.
        LiveRoomManager.liveMicList.clear();
        STRU_CL_CAS_MOBILE_MIC_STATE_ID liveMicState = LiveRoomManager.liveMicState;
        if (liveMicState != null) {
            for (STRU_MIC_STATE_INFO_V2 mic : liveMicState.mic) {
                if (mic.m_i64SpeakUserID > 0) {
                    RoomUser user = new RoomUser(mic.m_i64SpeakUserID, mic.m_szNickName);
                    user.m_szFaceUrl = mic.m_szFaceUrl;
                    user.micIndex = mic.m_sMicIndex;
                    LiveRoomManager.liveMicList.add(user);
                }
            }
        }
        updataPrivateMicList();
    }

    /** Shows the private mic users: those on PC private mics, then those on mobile live mics. */
    public void updataPrivateMicList() {
        // Private mic users come first, then live mic users; the adapter is told after the list is
        // complete.
        privateMicUsers.clear();
        privateMicUsers.addAll(LiveRoomManager.privateMiclist);
        privateMicUsers.addAll(LiveRoomManager.liveMicList);
        privateMicAdapter.notifyDataSetChanged();
    }

    /** 看私麦: the private mic of uid is asked for and shown in three-video mode. */
    public void publicChangePrivateVideosMode(long uid) {
        // The mode changes even when uid is not in the list and no request went out.
        requestPrivateMic(uid);
        switchToThreeVideos();
    }

    /** From one private mic to another: the one watched is stopped first. */
    public void privateChangePrivateVideosMode(long uid) {
        // Stopping first frees the watched mic's player before the new one is asked for.
        stopPrivateMic();
        requestPrivateMic(uid);
    }

    /** Back to the public videos: the private mic watched is stopped. */
    public void privateChangePublicVideosMode() {
        stopPrivateMic();
        changeNomalVideosMode(null);
    }

    /** Back to the public videos when the private mic has gone: there is nothing to stop. */
    public void privateChangePublicNoCallPrivateMic() {
        privateMicIndex = -1;
        changeNomalVideosMode(null);
    }

    public void privateMicChangePublic() {
        // Does nothing when no private mic is watched.
        if (privateMicIndex != -1) {
            privateChangePublicVideosMode();
        }
    }

    // The CMS answer of the request is played by RoomLoader on privateMicIndex.
    private void requestPrivateMic(long uid) {
        // The first user with this uid wins; an unknown uid sends nothing and leaves
        // privateMicIndex as it was.
        for (RoomUser user : privateMicUsers) {
            if (user.uid == uid) {
                privateMicIndex = user.micIndex;
                LiveRoomManager.getInstance().getRoomCmdHandler().reqPrivateMicCMS(uid, user.micIndex);
                return;
            }
        }
    }

    private void stopPrivateMic() {
        if (privateMicIndex != -1) {
            // The watched mic's player is switched through PlayerManager, then the index goes back
            // to -1.
            PlayerManager.getInstance().micOnOff(2, privateMicIndex, 0);
            privateMicIndex = -1;
        }
    }

    /** A tap on the private mic list watches that user's private mic. */
    static class PrivateMicClickListener implements AdapterView.OnItemClickListener {
        private final RoomActivity activity;

        PrivateMicClickListener(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes privateMicUsers directly; normal mode goes to three-video mode,
            // any other mode swaps the private mic.
            long uid = activity.privateMicUsers.get(position).uid;
            if (activity.videoMode == VideoMode.NORMAL) {
                activity.publicChangePrivateVideosMode(uid);
            } else {
                activity.privateChangePrivateVideosMode(uid);
            }
        }
    }

    /** After a free flower is sent the count left is one less. */
    static class FlowerCounter {
        void onFlowerSent(RoomActivity activity) {
            // The new count is the flower text view's value less one: "5" gives 4.
            RoomLoader.getInstance().setFlowerCount(ScreenUtils.parseInt(activity.flowerInput.getText().toString()) - 1);
        }
    }

    /** The room pages, in pageList order. */
    static class RoomPagerAdapter extends PagerAdapter {
        private final RoomActivity activity;

        RoomPagerAdapter(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key object, as instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pages are fixed views from pageList, added when the pager needs them and removed
            // when it drops them.
            View page = activity.pageList.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Pages 0 and 1 (public and private chat) belong to the chat tab, page 2 to the audience tab
     * and page 3 to the private mic tab. The private screen is the one shown on page 1.
     */
    static class RoomPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final RoomActivity activity;

        RoomPageChangeListener(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // The private flag is static, so it is shared by every ChatPanelView.
            ChatPanelView.isPrivate = position == 1;
            // Pages 0 and 1 pick the public message tab, page 2 tab 1 and page 3 tab 2.
            int tab = position <= 1 ? RoomTabBar.PUBLIC_MESSAGE : position - 1;
            activity.roomTabBar.slideToClick(activity.roomTabBar.views[tab], true);
        }
    }

    /** A tab tap shows its page; a tab that followed a swipe leaves the pager where it is. */
    static class TabBarListener implements RoomTabBar.OnRoomTabBarListener {
        private final RoomActivity activity;

        TabBarListener(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChangedTab(int index) {
            if (!activity.roomTabBar.isFromSlide) {
                // The inverse of RoomPageChangeListener: the public tab shows page 0, tab i page i
                // + 1. A tab change that came from a swipe is skipped so the two listeners do not
                // drive each other.
                activity.viewPager.setCurrentItem(index == RoomTabBar.PUBLIC_MESSAGE ? 0 : index + 1);
            }
        }
    }

    /**
     * The soft keyboard is taken as shown when the room shrinks by 150 px or more, and as hidden
     * when it grows back by as much. The byte argument carries nothing.
     */
    static class ResizeListener implements ResizeLayout.OnResizeListener {
        private final RoomActivity activity;

        ResizeListener(RoomActivity activity, byte unused) {
            this.activity = activity;
        }

        @Override
        public void onResize(int w, int h, int oldw, int oldh) {
            // A drop from 1920 to 1100 px sets it shown; growing back sets it hidden. Changes
            // under 150 px, or a zero height, leave it as it was.
            if (h > 0 && oldh > 0 && Math.abs(h - oldh) >= 150) {
                activity.softInputShown = h < oldh;
            }
        }
    }

    /** The title opens the audience page, whose header holds the room's details. */
    static class TitleClickListener implements View.OnClickListener {
        private final RoomActivity activity;

        TitleClickListener(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Page 2 is the audience page.
            activity.viewPager.setCurrentItem(2);
        }
    }

    static class SpeechInitListener implements InitListener {
        private final RoomActivity activity;

        SpeechInitListener(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInit(int code) {
            // Only the init result code is logged.
            LogUtils.debug("RoomActivity", "speech recognizer init code:" + code + " " + activity.speechAppId);
        }
    }

    /** The quick gift sends the last gift sent again, as many as last time. */
    static class QuickGiftClickListener implements View.OnClickListener {
        private final RoomActivity activity;

        QuickGiftClickListener(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Nothing is sent before a gift has been sent once with a count above 0.
            if (QuickGiftHelper.lastGift == null || QuickGiftHelper.lastGiftNum <= 0) {
                return;
            }
            try {
                if (!activity.sendGiftToAnchor(QuickGiftHelper.lastGift, QuickGiftHelper.lastGiftNum)) {
                    ToastUtil.showToast(activity, R.string.not_find_squezzer);
                }
            } catch (IOException e) {
                LogUtils.error("RoomActivity", e.toString());
            }
        }
    }

    /** "Recharge" on a recharge tip opens the recharge choice for this room's anchors. */
    static class RechargeDialogListener implements DialogInterface.OnClickListener {
        private final RoomActivity activity;
        private final BannerModel item;

        RechargeDialogListener(RoomActivity activity, BannerModel item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button opens the recharge choice, and the banner message is its
            // statistics label.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                PageStatistics.onEvent(activity, "enterEncharge", item.message);
                RoomUtils.enterSelectRechargeType(activity, String.valueOf(activity.roomId),
                        RoomLoader.getInstance().getMicAnchorIds(), false);
            }
        }
    }

    static class RemoveGiftViewRunnable implements Runnable {
        private final RoomActivity activity;
        private final View view;

        RemoveGiftViewRunnable(RoomActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void run() {
            // Removes the one banner view that showGiftAnimation added.
            activity.giftOverlayLayout.removeView(view);
        }
    }

    /** Shows the first-recharge tip, then schedules the next one. */
    static class RechargeTipRunnable implements Runnable {
        private final RoomActivity activity;

        RechargeTipRunnable(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Reads the first alert banner when it runs; the dialog replaces RoomLoader's dialog
            // reference.
            BannerModel item = RoomLoader.getInstance().roomAlertBannerList.get(0);
            RoomLoader.getInstance().dialog = RoomUtils.showDialog(activity, new RechargeDialogListener(activity, item),
                    item.message, R.string.sure, R.string.cancel);
            // Calling back schedules the next tip, up to three in all.
            activity.scheduleFlowerTip();
        }
    }

    /** Hides the package tip for now; hidePackageTip hides it for good. */
    static class HidePackageTipRunnable implements Runnable {
        private final RoomActivity activity;

        HidePackageTipRunnable(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Does not store the flag, so the tip can come back on the next badge update.
            activity.packageTipImage.setVisibility(View.GONE);
        }
    }

    static class ShowGiftDialogRunnable implements Runnable {
        private final RoomActivity activity;

        ShowGiftDialogRunnable(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Posted 200 ms after the keyboard was closed from the gift buttons.
            activity.giftDialog.show();
        }
    }

    /** Closes the dialogs still open over the finished room. */
    static class FinishRunnable implements Runnable {
        private final RoomActivity activity;

        FinishRunnable(RoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The gift dialog closes without its animation; the loader's dialog and the loading
            // animation are dismissed too.
            if (activity.giftDialog != null && activity.giftDialog.isShowing()) {
                activity.giftDialog.dismissWithoutAnim();
            }
            if (RoomLoader.getInstance().dialog != null && RoomLoader.getInstance().dialog.isShowing()) {
                RoomLoader.getInstance().dialog.dismiss();
            }
            RoomUtils.dismissAnimLoading();
        }
    }

    /**
     * Normal mode after the layout pass: the pager takes its pages back and shows video index,
     * the players play again and the switch overlay goes.
     */
    static class NormalModeRunnable implements Runnable {
        private final RoomActivity activity;
        private final int index;
        private final PlayerManager playerManager;
        private final View bgView;

        NormalModeRunnable(RoomActivity activity, int index, PlayerManager playerManager, View bgView) {
            this.activity = activity;
            this.index = index;
            this.playerManager = playerManager;
            this.bgView = bgView;
        }

        @Override
        public void run() {
            ViewPager pager = activity.videoViewGroup.videoViewPager;
            // Setting the adapter again makes the pager build its items anew, taking back the page
            // views that three-video mode moved out.
            pager.setAdapter(pager.getAdapter());
            pager.setCurrentItem(index, false);
            playerManager.ensurePlayingAll();
            ((FrameLayout) activity.videoLayout).removeView(bgView);
        }
    }

    /**
     * Three-video mode after the layout pass: the pages leave the pager and are laid out at once,
     * video 0 on the left two thirds at the given height, videos 1 and 2 stacked on the right.
     */
    static class ThreeVideoModeRunnable implements Runnable {
        private final RoomActivity activity;
        private final int height;
        private final PlayerManager playerManager;
        private final View bgView;

        ThreeVideoModeRunnable(RoomActivity activity, int height, PlayerManager playerManager, View bgView) {
            this.activity = activity;
            this.height = height;
            this.playerManager = playerManager;
            this.bgView = bgView;
        }

        @Override
        public void run() {
            VideoViewGroup group = activity.videoViewGroup;
            group.removeView(group.videoViewPager);
            group.videoViewPager.removeAllViews();
            int width = ActivityUtils.getScreenWidth();
            for (int i = 0; i < group.pageViews.size(); i++) {
                // Video 0 takes two thirds of the width and the full height; the rest take a third
                // by half. A 1080 px screen at 540 px gives 720x540 at the left, and 360x270 at
                // (720,0) and (720,270).
                FrameLayout.LayoutParams params = i == 0
                        ? new FrameLayout.LayoutParams(width * 2 / 3, height)
                        : new FrameLayout.LayoutParams(width / 3, height / 2);
                if (i > 0) {
                    params.leftMargin = width * 2 / 3;
                    // Each video after the first goes half the height lower than the one before.
                    params.topMargin = (i - 1) * height / 2;
                }
                group.addView(group.pageViews.get(i), params);
            }
            // Players are asked to play again once every page is in its new place.
            playerManager.ensurePlayingAll();
            ((FrameLayout) activity.videoLayout).removeView(bgView);
        }
    }

    @SuppressLint("ValidFragment")
    public static class SpeedDialog extends Fragment implements View.OnClickListener {

        private TextView mDownloadSpeedView;
        private TextView mPingDelayView;
        private TextView mPackageLossView;
        private Button mStartButton;
        private Button mStopButton;

        private Handler handler;

        private Runnable task;
        private View sectionView;

        /**
         * Reset to 0 each time the start button is tapped.
         */
        private long mDownBytes, mUblocks, mDelay, mCount;

        private void hideResultSection() {
            mStartButton.setVisibility(View.VISIBLE);
            sectionView.setVisibility(View.GONE);
            // Every pending callback and message of the handler is removed, which stops the
            // repeating task.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnStart: {
                // Start swaps the start button for the result section, resets the counters and
                // posts the task.
                mStartButton.setVisibility(View.GONE);
                sectionView.setVisibility(View.VISIBLE);
                mDownBytes = 0;
                mUblocks = 0;
                mDelay = 0;
                mCount = 0;
                handler.post(task);
                break;
            }
            case R.id.btnBack: {
                hideResultSection();
                break;
            }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // The view is inflated without a parent, so its root layout parameters come from the
            // container that adds it.
            View view = inflater.inflate(R.layout.speed_dialog, null);
            mStartButton = (Button) view.findViewById(R.id.btnStart);
            mStopButton = (Button) view.findViewById(R.id.btnBack);
            mDownloadSpeedView = (TextView) view.findViewById(R.id.download_speed_text);
            mPingDelayView = (TextView) view.findViewById(R.id.ping_delay_text);
            mPackageLossView = (TextView) view.findViewById(R.id.package_loss_text);
            sectionView = view.findViewById(R.id.result_section);

            mStartButton.setOnClickListener(this);
            mStopButton.setOnClickListener(this);
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Leaving the fragment hides the results and clears the handler's pending work the
            // same way as the back button.
            hideResultSection();
        }

    }

}
