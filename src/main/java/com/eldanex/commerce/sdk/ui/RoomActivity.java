/*
 * Runs the live-room viewer screen: on creation it sends the balance, user-list and anchor
 * requests, shows a loading cover and arms a 30-second message, then reacts to event-bus callbacks
 * on the main thread. Login, media-config, mic-state and CMS-address callbacks fill shared state:
 * the inherited micIndex, micType, m_oAudioConfig, m_szVideoConfig and isFirstEnter1171, plus
 * fields of the LiveRoomManager singleton. When the anchor's mic and CMS address line up, a
 * PlayerManager is built or reused and told to play that mic. Handler messages 999 and 1009 drive
 * the start-up timeout and the retry loop for a stalled player. Several paths end in
 * showFinishedView when the anchor or the connection is gone.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.StrangerResolve;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.event.PlayerEvent;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.logic.AVParams;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.logic.PlayerManager;
import com.eldanex.commerce.sdk.room.event.RlspEvent;
import com.eldanex.commerce.sdk.room.pack.cmsp.STRU_CL_MS_REGISTER_RS;
import com.eldanex.commerce.sdk.room.pack.lrdc.STRU_LRDC_AUDIO_CONFIG_RS;
import com.eldanex.commerce.sdk.room.pack.lrdc.STRU_LRDC_QUERY_ROOM_INFO_RS;
import com.eldanex.commerce.sdk.room.pack.lrdc.STRU_LRDC_VIDEO_CONFIG_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_USER_INTERACTION_RS;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_USER_NOTICE_ID;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_FAST_ENTER_ROOM_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_MIC_STATE;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_STOP_SERVICE;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_MIC_CONFIG_CHANGE_NOTIFY;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_ROOM_INFO;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.room.pack.up.STRU_UP_SVR_PROXY_ADDR_RS;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as mHandler, mRoomRequest, mRootView, mRoomManager, playerManager and micIndex are
 * inherited from RoomBaseActivity and shared with it.
 */
public class RoomActivity extends RoomBaseActivity implements View.OnClickListener {

    private static final String TAG = "RoomActivity";
    private static final int RELOGIN_ROOM_DELAY = 1000;
    /**
     * Passed to the finished view as the follow state; it starts false.
     */
    private boolean mIsFollowed;
    /**
     * Junk callbacks since the last render start; it drops back to zero on the third junk or when
     * event 10 arrives.
     */
    private int mJunkCount = 0;
    /**
     * Mic-state requests made by the current 1009 retry loop; each new junk or a render start
     * resets it.
     */
    private int mReqMicStateCount = 0;
    /**
     * Set true whenever this class creates a PlayerManager, whether in onCMSChangeCallBack or in
     * connectCMS.
     */
    private boolean mIsRlspReady;
    private RoomForbidView mRoomForbidView;
    private RoomFinishedView mRoomFinishedView;
    private RoomLoadingView mRoomLoadingView;
    private String mRoomPassword = "";
    private int mTryLoginRoomNum = 0;
    private Dialog mTimeOutDialog;
    CMSAddress cmsAddress;
    STRU_CL_CAS_MEDIA_CONFIG_ID mediaConfigInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step below depends on mRoomParams, so with null params the screen gets no views,
        // requests or timers.
        super.onCreate(savedInstanceState);
        if (mRoomParams != null) {
            Monitor.log("RoomActivity::onCreate");
            setupRoomView();
            initRoomManagerCallbacks();
            mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid());
            mRoomRequest.sendUserList(String.valueOf(LiveSDKManager.getInstance().getUid()), "room");
            mRoomFinishedView = new RoomFinishedView(this);

            // PlayerManager.isHavePlay is a static flag; when a player is already running, no
            // loading cover is added.
            if (!PlayerManager.isHavePlay) {
                mRoomLoadingView = new RoomLoadingView(this, mRoomParams.anchorHead);
                mRootView.addView(mRoomLoadingView);
            }

            // An anchorId of 0 means the anchor is not known yet, so the per-anchor requests are
            // skipped; receiveMicState can fill the id in later.
            if (mRoomParams.anchorId > 0) {
                mRoomRequest.reqRoomUserInfo(mRoomParams.anchorId);
                mRoomRequest.reqIsFollow(mRoomParams.anchorId);
                mRoomRequest.reqIsStranger(mRoomParams.anchorId);
            }

            // Message 999 arrives 30000 ms later unless player event 10 removes it first;
            // handleMessage only logs it.
            if (mHandler != null) {
                // timeout check
                mHandler.sendEmptyMessageDelayed(999, 30 * 1000);
            }
            roomInit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.d(TAG, "CLASS RoomActivity,FUNC onPause(),RUN...");
        super.onPause();
    }

    @Override
    public void finish() {
        // Resets the first-entry flag and the mic index, so the next mic-state callback again
        // requests the private-mic CMS and treats the anchor as not yet found.
        super.finish();
        isFirstEnter1171 = true;
        micIndex = -1;
    }

    private void initRoomManagerCallbacks() {

    }

    private void setupRoomView() {
        // Fresco must be initialized before its image views load images, so this runs before the
        // bottom bar is built.
        Fresco.initialize(this);
        initBottomBar();
    }

    private void showFinishedView() {
        // Several callbacks can lead here, so the method is written to run more than once.
        mRootView.removeView(mRoomLoadingView);
        mMessagePanel.hideInputAndFace();
        if (mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }
        int count = LiveRoomManager.getInstance().getUserList().size();
        // One fewer than the user-list size, never below zero: 5 users give 4, and an empty list
        // gives 0.
        count = (count <= 0 ? 0 : (count - 1));
        mRoomFinishedView.bindData(mRoomParams, mIsFollowed, count);
        // Android's addView rejects a child that already has a parent, so a repeated call leaves
        // the existing finished view in place.
        if (mRoomFinishedView.getParent() == null) {
            mRootView.addView(mRoomFinishedView);
        }
    }

    private void initBottomBar() {
        ArrayList<RoomBottomBar.Item> shareSubItems = new ArrayList<RoomBottomBar.Item>();
        shareSubItems.add(new RoomBottomBar.Item(202, R.drawable.li_room_endshare_wechatx));
        shareSubItems.add(new RoomBottomBar.Item(203, R.drawable.li_room_endshare_timeline));
        shareSubItems.add(new RoomBottomBar.Item(201, R.drawable.li_room_endshare_weibo));
        shareSubItems.add(new RoomBottomBar.Item(204, R.drawable.li_room_endshare_qq));
        shareSubItems.add(new RoomBottomBar.Item(205, R.drawable.li_room_endshare_qqzone));
        ArrayList<RoomBottomBar.Item> itemList = new ArrayList<RoomBottomBar.Item>();
        RoomBottomBar.Item giftItem = new RoomBottomBar.Item(1, R.drawable.li_btn_room_bottom_bar_gift_selector);
        itemList.add(giftItem);
        itemList.add(new RoomBottomBar.Item(2, R.drawable.li_btn_room_bottom_bar_share, shareSubItems));
        itemList.add(new RoomBottomBar.Item(3, R.drawable.li_btn_room_bottom_bar_private_chat));
        RoomBottomBar.Item messageItem = new RoomBottomBar.Item(4, R.drawable.li_btn_room_bottom_bar_message_selector);
        itemList.add(messageItem);
        // The bar gets the gift (1), share (2, its sub-menu), private chat (3) and message (4) items. Clicks on 1 open the gift dialog, and
        // all other ids go to the base class.
        mRoomBottomBar.init(itemList);
    }

    @Override
    protected boolean onBottomBarItemClick(int id) {
        boolean isHandled = false;
        switch (id) {
            case 1: {
                // gift button
                LogUtils.d(TAG, "CLASS RoomActivity,FUNC onGiftBtnClick(),Run...");
                mGiftDialog.show();
                isHandled = true;
                break;
            }
            default: {
                isHandled = super.onBottomBarItemClick(id);
                break;
            }
        }

        return isHandled;
    }

    @Override
    public void onClick(View v) {
        mRoomManager.getmRoomProxyHandler().priase(1);
        mPraiseView.start();
        mPraiseView.addHeart();
    }

    /**
     * Always targets mic index 0.
     */
    private void checkToPlayAll(int cause) {
        checkToPlay(0, cause);
    }

    /**
     * The cause codes (101, 103, 105, 107) appear only in the log; the call to
     * AVParams.getAVParams is the only action, and its result is not kept.
     */
    private void checkToPlay(int micIndex, int cause) {
        Monitor.log("RoomActivity::checkToPlay");
        LogUtils.d(TAG, "checkToPlay state" + cause + micIndex);
        AVParams.getAVParams(micIndex);
    }

    /**
     * The media channels are set before any anchor check, so even a state that ends the room
     * updates them.
     */
    private void receiveMicState(STRU_RLSP_SVR_MIC_STATE curMicState) {
        if (curMicState != null) {
            Monitor.log("RoomActivity::receiveMicState");
            LogUtils.d(TAG, "DVideo " + TAG + " micState index = " + curMicState.m_wMicIndex);
            mRoomManager.getMediaCmdHandler().setChannel(curMicState.m_i64AudioChannelID, curMicState.m_i64VideoChannelID);
            // For mic 0: an unknown anchor is adopted from the state. A different user, or no
            // user, closes the room and shows the finished view. Example: anchorId 0 and user 88
            // make anchorId 88, and play continues. anchorId 88 and user 90 close the room and
            // return.
            if (curMicState.m_wMicIndex == 0) {
                if (mRoomParams.anchorId == 0 && curMicState.m_i64UserID > 0) {
                    mRoomParams.anchorId = curMicState.m_i64UserID;
                }

                if (mRoomParams.anchorId > 0 && mRoomParams.anchorId != curMicState.m_i64UserID) {
                    close();
                    showFinishedView();
                    return;
                } else if (curMicState.m_i64UserID <= 0) {
                    close();
                    showFinishedView();
                }
            }

            // Mic 1 never starts playback from here; every other index does.
            if (curMicState.m_wMicIndex != 1) {
                checkToPlay(curMicState.m_wMicIndex, 103);
            }
        }
    }

    private void receiveVideoConfig(STRU_RRDC_VIDEO_CONFIG_INFO[] videoConfig) {
        // A null array does nothing. An empty array skips the change test and still replays.
        // Otherwise only element 0 is compared with the stored config.
        if (videoConfig == null) {
            return;
        }
        if (videoConfig.length > 0) {
            if (!isVideoConfigChanged(videoConfig[0])) {
                LogUtils.d(TAG, TAG + " rlsp videoConfig not changed");
                return;
            }
        } else {
            LogUtils.d(TAG, "receive receiveVideoConfig configLength == 0");
        }
        checkToPlayAll(105);
    }

    private void receiveAudioConfig(STRU_RRDC_AUDIO_CONFIG_INFO[] audioConfig) {
        // Same rules as receiveVideoConfig: null is ignored, an empty array replays, and only
        // element 0 decides.
        if (audioConfig == null) {
            return;
        }
        if (audioConfig.length > 0) {
            if (!isAudioConfigChagned(audioConfig[0])) {
                LogUtils.d(TAG, TAG + " rlsp audioConfig not changed");
                return;
            }
        } else {
            LogUtils.d(TAG, "receive receiveAudioConfig configLength == 0");
        }

        checkToPlayAll(101);
    }

    private void receiveCMSAddress(STRU_UP_SVR_PROXY_ADDR_RS cMSAddress) {
        // The address is stored in AVParams even when it is null or empty; playback only starts
        // when there is at least one server address and a non-zero play session key.
        AVParams.curCMSAddressList = cMSAddress;
        if (cMSAddress != null && cMSAddress.m_oServerAddr != null && cMSAddress.m_oServerAddr.length != 0 &&
                mRoomManager.getPlaySessionKey() != 0) {
            checkToPlayAll(107);
        }
    }

    private boolean isRoomInfoChanged(STRU_RRDC_ROOM_INFO roomInfo) {
        return false;
    }

    private boolean isMicStateChanged(STRU_RLSP_SVR_MIC_STATE curMicState) {
        return true;
    }

    private boolean isVideoConfigChanged(STRU_RRDC_VIDEO_CONFIG_INFO videoConfig) {
        // Counts as changed when nothing is stored yet or when equals() reports a difference, so
        // the result depends on how the config type defines equals().
        return AVParams.videoConfig == null || !AVParams.videoConfig.equals(videoConfig);
    }

    private boolean isAudioConfigChagned(STRU_RRDC_AUDIO_CONFIG_INFO audioConfig) {
        return AVParams.audioConfig == null || !AVParams.audioConfig.equals(audioConfig);
    }

    @SuppressWarnings("unused")
    private void initVideoModel() {
        switchVideoModel(false);
    }

    private void switchVideoModel(boolean onlySound) {
        if (!Utils.isNetworkConnected(this)) {
        }
    }

    private void receiveRoomInfo(STRU_RRDC_ROOM_INFO roomInfo) {
        if (!isRoomInfoChanged(roomInfo)) {
            LogUtils.d(TAG, "roomInfo not changed");
        }
    }

    @Override
    public void onPlayerJunk() {
        mJunkCount++;
        LogUtils.i(TAG, "onPlayerJunk mJunkCount ：" + mJunkCount);
        mHandler.removeMessages(1009);
        mReqMicStateCount = 0;
        if (mJunkCount >= 3) {
            mJunkCount = 0;
        } else {
            Utils.sendEmptyMsgDelayed(mHandler, 1009, 1000);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (!super.handleMessage(message)) {
            switch (message.what) {
                case 999: {
                    LogUtils.i(TAG, "WHAT_CHECK_TIMEOUT ");
                    break;
                }
                case 1009: {
                    LogUtils.i(TAG, "WHAT_CHECK_TIMEOUT mIsVideoReady" + mIsVideoReady + ",mJunkCount :" + mJunkCount);
                    if (mIsVideoReady && mJunkCount == 0) {// 视频成功播放并无花屏监听
                        mHandler.removeMessages(1009);
                    } else {
                        // With no network, 1009 is rescheduled every 1000 ms without a request,
                        // until video renders or a junk clears it.
                        if (!Utils.isNetworkConnected(this.getApplicationContext())) {
                            LogUtils.i(TAG, "WHAT_CHECK_TIMEOUT no network");
                            mHandler.removeMessages(1009);
                            Utils.sendEmptyMsgDelayed(mHandler, 1009, 1000);
                        } else {
                            // With network and a positive junk count, the mic state of mic 0 is
                            // requested and 1009 repeats each second. With a junk count of 0 and
                            // no video, nothing is rescheduled and the loop stops.
                            if (mJunkCount > 0) {
                                LogUtils.i(TAG, "WHAT_REQ_MIC_STATE reqGetMicState");
                                mRoomManager.getRlspCmdHandler().reqGetMicState(0);
                                mReqMicStateCount++;
                                mHandler.removeMessages(1009);
                                Utils.sendEmptyMsgDelayed(mHandler, 1009, 1000);
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayerEvent(PlayerEvent playerParam) {
        // Event -1 marks the video as not ready. Event 10 is the first render: it cancels the 999
        // timeout and the 1009 loop, removes the loading cover, hides the freeze frame and zeroes
        // both counters.
        switch (playerParam.event) {
            case -1:
                mIsVideoReady = false;
                break;
            case 10:
                Monitor.log("RoomActivity::onEventPlayerEvent VideoStartToRender");
                mIsVideoReady = true;
                if (mHandler != null)
                    mHandler.removeMessages(999);
                if (mRoomLoadingView != null) {
                    mRootView.removeView(mRoomLoadingView);
                }
                mFreezeView.setVisibility(View.GONE);
                mJunkCount = 0;
                mReqMicStateCount = 0;
                mHandler.removeMessages(1009);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState followState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsStranger(StrangerResolve strangerResolve) {

    }

    /**
     * Exposes the shared handler so other code can post or cancel the 999 and 1009 messages.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspLoginRs(STRU_RLSP_SVR_FAST_ENTER_ROOM_RS loginRs) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspMicState(STRU_RLSP_SVR_MIC_STATE state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspStopService(STRU_RLSP_SVR_STOP_SERVICE stop) {
        int errorCode = stop.m_dwErrorCode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspMicConfigChangedNotify(STRU_RLSP_SVR_MIC_CONFIG_CHANGE_NOTIFY changeNotify) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspError(RlspEvent.Error error) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsUserInteractionRs(STRU_RLS_USER_INTERACTION_RS interactionRs) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsUserNotifyId(STRU_RLS_USER_NOTICE_ID userNotifyId) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMediaRegRs(STRU_CL_MS_REGISTER_RS rs) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLrdcAudioConfig(STRU_LRDC_AUDIO_CONFIG_RS audioConfigRs) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLrdcVideoConfig(STRU_LRDC_VIDEO_CONFIG_RS videoConfigRs) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLrdcRoomInfoFinish(STRU_LRDC_QUERY_ROOM_INFO_RS rs) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventError(RoomEvent.Error error) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSurfaceDestroy(RoomEvent.SurfaceDestroy info) {
        if (AVParams.videoConfig != null && playerManager != null) {
            // For a 640 by 368 frame this gives 640 * 368 * 4 = 942,080 int entries.
            int nBufLen = AVParams.videoConfig.m_sFrameHeight * AVParams.videoConfig.m_sFrameWidth * 4;// 4 bytes per pixel
            LogUtils.i(TAG, "onEventSurfaceDestroy vWidth:" + AVParams.videoConfig.m_sFrameWidth + " vHeight:"
                    + AVParams.videoConfig.m_sFrameHeight);
            int[] pBuf = new int[nBufLen];
            int iRet = playerManager.getPNGdata(0, pBuf, nBufLen);
            // A result of 0 or less counts as failure, and the freeze view is then left as it was.
            if (iRet <= 0) {
                LogUtils.i(TAG, "onEventSurfaceDestroy getPNGdata failed iRet: " + iRet);
            } else {
                Bitmap mCurrentBitmap;
                // Bitmap.createBitmap reads the first width * height ints of the buffer as ARGB
                // colors.
                mCurrentBitmap = Bitmap.createBitmap(pBuf, AVParams.videoConfig.m_sFrameWidth, AVParams.videoConfig.m_sFrameHeight,
                        Bitmap.Config.ARGB_8888);
                if (mCurrentBitmap != null) {
                    mFreezeView.setBackgroundDrawable(new BitmapDrawable(mCurrentBitmap));
                    mFreezeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetWorkError(RoomEvent.NetWorkError netWorkError) {
        ToastUtils.showToast(getApplicationContext(), R.string.live_net_error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspReLogin(RlspEvent.ReLogin reLogin) {

    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "CLASS RoomActivity,FUNC onBackPressed(),Run...");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFinished(STRU_CL_CAS_LOGIN_ROOM_RS loginRs) {
        if (loginRs.m_byLoginResult == 1) {
            micIndex = -1;
        } else if (loginRs.m_byLoginResult == 0) {
            showFragmentDialog(4, loginRs.m_szErrInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMeidaConfigCallBack(STRU_CL_CAS_MEDIA_CONFIG_ID configId) {
        // only the private mic (type 2) media config is kept
        if (configId.m_byMicType == 2) {
            m_oAudioConfig = configId.m_oAudioConfig;
            m_szVideoConfig = configId.m_szVideoConfig;
            micType = configId.m_byMicType;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePrivateAndLiveMicCallBack(STRU_CL_CAS_MOBILE_MIC_STATE_ID micState) {
        for (int i = 0; i < micState.mic.size(); i++) {
            if (micState.mic.get(i).m_i64SpeakUserID == mRoomParams.anchorId) {
                micIndex = micState.mic.get(i).m_sMicIndex;
                // LiveRoomManager keeps the index as a short, which is the type
                // onCMSChangeCallBack compares against the address's m_sMicIndex.
                LiveRoomManager.getInstance().micIndex = (short) micIndex;
                LiveRoomManager.getInstance().alAudioChannelID = micState.mic.get(i).m_lAudioChannelID;
                LiveRoomManager.getInstance().alVideoChannelID = micState.mic.get(i).m_lVideoChannelID;
            }
        }
        if (micIndex != -1) {
            // The flag limits the private-mic CMS request to the first mic-state update that finds
            // the anchor; later updates only refresh the stored channels.
            if (isFirstEnter1171) {
                isFirstEnter1171 = false;
                LiveRoomManager.getInstance().getRoomCmdHandler().reqPrivateMicCMS(mRoomParams.anchorId, micIndex);
            }
        } else {
            // the anchor is not on any mic
            if (mRoomLoadingView != null) {
                mRootView.removeView(mRoomLoadingView);
            }
            showFinishedView();
        }
        // The list adapter is refreshed only for a private-type update that reports exactly one
        // mic.
        if (micState.m_byMicType == 2 && micState.m_sMicCount == 1 && xiaoWoListViewAdapter != null) {
            xiaoWoListViewAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionCallBack(STRU_CL_CAS_ASK_ACTION_RQ actionRq) {
        // Only option type 15, with other param 1 and result 0, ends the room; every other action
        // is ignored.
        if (actionRq.m_byOptType == 15 && actionRq.m_lOtherParam == 1 && actionRq.m_lResult == 0) {
            if (mRoomLoadingView != null) {
                mRootView.removeView(mRoomLoadingView);
            }
            showFinishedView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCMSChangeCallBack(CMSAddress address) {
        // Only an address for the mic already tracked is accepted; -1 means no mic is tracked, and
        // any address is then dropped.
        if (LiveRoomManager.getInstance().micIndex != -1 && LiveRoomManager.getInstance().micIndex == address.m_sMicIndex) {
            LiveRoomManager.getInstance().cmsAddress = address;
            LiveRoomManager.getInstance().micIndex = address.m_sMicIndex;
            // When isSendCMS is false, a new player is built from the address's room id and set up
            // in order: CMS address and key, then media config, then mic on. When it is true, the
            // existing player is kept and only the mic list is refreshed.
            if (!isSendCMS) {
                playerManager = new PlayerManager(address.roomId, mRoomParams.uid);
                mVideoView.setPlayerManager(playerManager);
                playerManager.setPlayerMonitorListener(this);
                mIsRlspReady = true;
                playerManager.setCmsAddress(address.m_sMicIndex, address, LiveRoomManager.getInstance().key);
                playerManager.setPrivateMediaConfigInfo(address.m_sMicIndex, m_oAudioConfig, m_szVideoConfig, micType);
                playerManager.micOnOff(address.m_sMicIndex);
            }
            initPrivateMicList();
            // The cover is removed here only when a player was already running; otherwise it stays
            // until player event 10.
            if (mRoomLoadingView != null && PlayerManager.isHavePlay) {
                mRootView.removeView(mRoomLoadingView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerActionCallBack(STRU_CL_CAS_MANAGER_ON_USER_ID managerAction) {
        // Acts only on option type 5 with result 1 and target user 0. Example: other param
        // 0x00020003 gives type 2 and index 3, and if micIndex is 3 the room ends.
        if (managerAction.m_byOptType == 5 && managerAction.m_byResult == 1 && managerAction.m_i64DstUserId == 0) {
            // high 16 bits: mic type, low 16 bits: mic index
            int otherMicType = managerAction.m_lOtherParam >> 16;
            int otherMicIndex = managerAction.m_lOtherParam & 0xffff;
            if (otherMicType == 2 && otherMicIndex == micIndex) {
                showFinishedView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUserLogout(STRU_CHECK_CAS_KEEP_LIVE_ID keepLive) {
        if (keepLive.m_describ.equals("alreadyLogout")) {
            ToastUtils.showToast(this, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u5df2\u9000\u51fa\u623f\u95f4");
            showFinishedView();
        } else if (!Utils.isNetworkConnected(this)) {
            showFinishedView();
        } else if (LiveRoomManager.getInstance().getCqsCmdHandler().socketClient == null
                || !LiveRoomManager.getInstance().getCqsCmdHandler().socketClient.isConnected) {
            reLogin();
        }
    }

    /**
     * Builds the CMS address straight from mRoomParams.liveData instead of waiting for
     * onCMSChangeCallBack. The port, mic index and channel strings must be numeric, or parseInt
     * and parseLong throw NumberFormatException.
     */
    public void connectCMS() {
        LogUtils.i("bbb", "222222222222");
        // Runs first so the fixed configs exist before setPrivateMediaConfigInfo reads them below.
        setAudioAddVideo();
        LiveData liveData = mRoomParams.liveData;
        CMSAddress address = new CMSAddress(mRoomParams.roomId, liveData.cmsAddr, Integer.parseInt(liveData.cmsPort));
        micIndex = Integer.parseInt(liveData.micIndex);
        address.m_byMicType = 2;
        address.m_sMicIndex = (short) micIndex;
        // Fills the same LiveRoomManager fields as the mic-state callback, so a later CMS-change
        // event for this mic passes the index check.
        LiveRoomManager.getInstance().micIndex = (short) micIndex;
        micType = 2;
        LiveRoomManager.getInstance().alAudioChannelID = Long.parseLong(liveData.audioChannelID);
        LiveRoomManager.getInstance().alVideoChannelID = Long.parseLong(liveData.videoChannelID);
        LiveRoomManager.getInstance().cmsAddress = address;
        // An existing player is reused; only its address, config and mic state are updated below.
        if (playerManager == null) {
            playerManager = new PlayerManager(mRoomParams.roomId, mRoomParams.uid);
            mVideoView.setPlayerManager(playerManager);
            playerManager.setPlayerMonitorListener(this);
            mIsRlspReady = true;
        }
        if (playerManager != null) {
            playerManager.setCmsAddress(micIndex, address, LiveRoomManager.getInstance().key);
            playerManager.setPrivateMediaConfigInfo(micIndex, m_oAudioConfig, m_szVideoConfig, micType);
            playerManager.micOnOff(micIndex);
        }
        LogUtils.i("bbb", "3333333333333");
    }

    @Override
    public void setAudioAddVideo() {
        m_oAudioConfig = new STRU_AUDIO_CONFIG_INFO();
        m_oAudioConfig.m_byCodeType = 7;
        m_oAudioConfig.m_dwSamplesPerSec = 48000;
        m_oAudioConfig.m_wBitsPerSample = 16;
        m_oAudioConfig.m_wChannels = 2;
        m_oAudioConfig.m_wBandWidth = 24;
        m_oAudioConfig.m_wPerPackTimes = 40;
        m_szVideoConfig = new ArrayList<>();
        STRU_VIDEO_CONFIG_INFO videoConfig = new STRU_VIDEO_CONFIG_INFO();
        videoConfig.m_sFrameHeight = 640;
        videoConfig.m_sFrameWidth = 368;
        videoConfig.m_sFramesPerSec = 12;
        videoConfig.m_sColorSpace = 24;
        videoConfig.m_byCodeType = 26;
        videoConfig.m_byVideoQuality = 100;
        m_szVideoConfig.add(videoConfig);
    }

}
