/*
 * Process-wide holder for the live-room SDK. One LiveSDKManager instance keeps the logged-in
 * user's identity, tokens and host callbacks, while static fields hold the current room
 * connection, media configuration and player. The host calls init before other user-dependent
 * calls, since setUserHead needs the RoomUser that init creates. enterRoom opens RoomActivity, and
 * connectCMS configures LiveRoomManager and a fresh PlayerManager with the stream address, channel
 * IDs and media settings. The last* static fields remember the previous accepted connection so
 * connectCMS can decide whether a new request may connect.
 */
package com.eldanex.commerce.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eldanex.commerce.lib.net.http.HttpConfig;
import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.cmdHandler.bean.UserInfo;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.logic.PlayerManager;
import com.eldanex.commerce.sdk.ui.CreateRoomActivity;
import com.eldanex.commerce.sdk.ui.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.DBHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveSDKManager {

    private static final LiveSDKManager instance = new LiveSDKManager();
    public static boolean IS_CAR_DIRFT = false;//是否开启赛车漂移动画
    private long uid;
    private String meck;
    private String userName;
    private String accessToken;
    private String openId;
    private RoomUser mRoomUser;
    private Application mApplication;
    private String webToken;
    private String mPlayerLogPath;
    private SensitivewordFilterInterface mSensitivewordFilter;
    private String userHead;
    private String coin = "";
    private RoomCallBack mRoomCallBack;
    /**
     * Created with the manager and kept in step by init and setUid; setmCurrentUser can replace
     * it.
     */
    private LiveUserInfo mCurrentUser = new LiveUserInfo();
    private String faceUrl;
    private String province;
    public static UserInfo userInfo;
    public static PlayerManager playerManager;
    public static CMSAddress cmsAddress;
    public static STRU_AUDIO_CONFIG_INFO m_oAudioConfig;
    public static ArrayList<STRU_VIDEO_CONFIG_INFO> m_szVideoConfig;
    public static Timer timer;
    /**
     * micIndex stays -1 until connectCMS accepts a request, which also sets micType to 2.
     */
    public static int micIndex = -1;
    public static byte micType = 2;
    /**
     * Record of the last accepted connection; the start values 0, -1 and 0 mean nothing has been
     * accepted yet, which lets the first request through connectCMS.
     */
    public static long lastAnchorId = 0;
    public static long lastMicIndex = -1;
    public static int lastRoomId = 0;
    private boolean isAdmin;
    private int roomId;
    public String user_leave;

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
    public int getRoomId() {
        return roomId;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public static LiveSDKManager getInstance() {
        return instance;
    }

    /**
     * 初始化接口
     */
    public void init(long uid, String meck, String userName, String opendId, String accessToken, RoomUser user) {
        // The stored userName and mRoomUser.name end up as user.name, while userInfo.guagua_name
        // takes the userName argument. The user argument must not be null, since its fields are
        // read directly.
        this.uid = uid;
        this.meck = meck;
        this.userName = user.name;
        this.province = user.province;
        this.faceUrl = user.faceUrl;
        mCurrentUser.userName = this.userName;
        mCurrentUser.uid = this.uid;
        this.openId = opendId;
        this.accessToken = accessToken;
        // Each init replaces mRoomUser and the static userInfo with new objects, so references
        // taken earlier keep the old values.
        mRoomUser = new RoomUser();
        mRoomUser.uid = uid;
        mRoomUser.meck = meck;
        mRoomUser.name = userName;
        mRoomUser.province = user.province;
        mRoomUser.faceUrl = user.faceUrl;
        mRoomUser.name = user.name;

        userInfo = new UserInfo();
        userInfo.guagua_id = uid + "";
        userInfo.authtoken = accessToken;
        userInfo.meck = meck;
        userInfo.guagua_name = userName;
    }


    /**
     * 获取当前登录用户信息
     */
    public RoomUser getRoomUser() {
        return mRoomUser;
    }


    public String getPlayerLogPath() {
        return mPlayerLogPath;
    }

    public void setPlayerLogPath(String mPlayerLogPath) {
        this.mPlayerLogPath = mPlayerLogPath;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public String getWebToken() {
        return webToken;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
        // A null mCurrentUser, possible after setmCurrentUser(null), is skipped instead of
        // throwing.
        if (mCurrentUser != null) {
            mCurrentUser.uid = uid;
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMeck() {
        return meck;
    }

    public void setMeck(String meck) {
        this.meck = meck;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public SensitivewordFilterInterface getSensitivewordFilter() {
        return mSensitivewordFilter;
    }

    public void setSensitivewordFilter(SensitivewordFilterInterface sensitivewordFilter) {
        this.mSensitivewordFilter = sensitivewordFilter;
    }


    public void setHttpConfig(HttpConfig httpConfig) {
        NetManager.getInstance().setHttpConfig(httpConfig);
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getProvince() {
        return province;
    }

    public static void enterOldRoom(Context context, RoomParams roomParams) {

    }

    public static void enterRoom(final Context context, final RoomParams roomParams) {

        // Without a network the user sees a toast and nothing else happens.
        if (!Utils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.sdk_network_unreachable, true);
            return;
        }

        Monitor.log("start enterRoom", true);
        // With no player yet the room opens at once. Otherwise the start waits 500 ms on a
        // one-shot Timer, which cancels itself and then starts the activity from the timer thread;
        // the static timer field points at the newest such Timer.
        if (playerManager == null) {
            startRoomActivity(context, roomParams);
        } else {
            final Timer eachTimer = new Timer();
            timer = eachTimer;
            TimerTask eachTask = new TimerTask() {
                public void run() {
                    eachTimer.cancel();
                    startRoomActivity(context, roomParams);
                }
            };
            timer.schedule(eachTask, 500);
        }
    }

    private static void startRoomActivity(Context context, RoomParams roomParams) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("room_params", roomParams);
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which
        // is why the flag is added only in that case.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void connectCMS(RoomParams mRoomParams) {
        // The media configs are rebuilt first, so m_oAudioConfig and m_szVideoConfig are set when
        // the player is configured below.
        setAudioAddVideo();
        LiveData liveData = mRoomParams.liveData;

        // Proceeds only when liveData has a port, both channel IDs and a mic index. If both the
        // anchor and the room differ from the last accepted ones, it proceeds only while some
        // last* field still holds its start value; otherwise only when the mic index equals
        // lastMicIndex. E.g. a first call for anchor 55, room 7, mic "1" passes because
        // lastAnchorId is 0. A later call for the same anchor and room then passes with mic "1"
        // and is skipped with mic "2".
        if (liveData != null && !TextUtils.isEmpty(liveData.cmsPort) && !TextUtils.isEmpty(liveData.audioChannelID) &&
                !TextUtils.isEmpty(liveData.videoChannelID) && !TextUtils.isEmpty(liveData.micIndex) &&
                ((mRoomParams.anchorId != lastAnchorId && lastRoomId != mRoomParams.roomId) ?
                        (lastAnchorId == 0 || lastRoomId == 0 || lastMicIndex == -1) :
                        (Integer.parseInt(liveData.micIndex) == lastMicIndex))) {
            // micIndex and cmsPort must be decimal ints and the channel IDs decimal longs, or
            // parsing throws NumberFormatException; micIndex is also narrowed to short for the CMS
            // address and LiveRoomManager.
            micIndex = Integer.parseInt(liveData.micIndex);
            lastAnchorId = mRoomParams.anchorId;
            lastMicIndex = micIndex;
            lastRoomId = mRoomParams.roomId;
            cmsAddress = new CMSAddress(mRoomParams.roomId, liveData.cmsAddr, Integer.parseInt(liveData.cmsPort));
            cmsAddress.m_byMicType = 0x02;
            cmsAddress.m_sMicIndex = (short) micIndex;
            LiveRoomManager.getInstance().micIndex = (short) micIndex;
            micType = 2;
            LiveRoomManager.getInstance().alAudioChannelID = Long.parseLong(liveData.audioChannelID);
            LiveRoomManager.getInstance().alVideoChannelID = Long.parseLong(liveData.videoChannelID);
            LiveRoomManager.getInstance().cmsAddress = cmsAddress;
            // Each accepted call replaces playerManager with a new PlayerManager, which is then
            // given the address, the key held by LiveRoomManager, the media configs and micIndex.
            playerManager = new PlayerManager(mRoomParams.roomId, mRoomParams.uid);
            if (playerManager != null) {
                playerManager.setCmsAddress(micIndex, cmsAddress, LiveRoomManager.getInstance().key);
                playerManager.setPrivateMediaConfigInfo(micIndex, m_oAudioConfig, m_szVideoConfig, micType);
                playerManager.micOnOff(micIndex);
            }
        }
    }

    public static void setAudioAddVideo() {
        // Fixed audio settings are 48000 samples per second, 16 bits and 2 channels; the video
        // list holds one 368 by 640 entry at 12 frames per second.
        m_oAudioConfig = new STRU_AUDIO_CONFIG_INFO();
        m_oAudioConfig.m_byCodeType = 7;
        m_oAudioConfig.m_dwSamplesPerSec = 48000;
        m_oAudioConfig.m_wBitsPerSample = 16;
        m_oAudioConfig.m_wChannels = 2;
        m_oAudioConfig.m_wBandWidth = 24;
        m_oAudioConfig.m_wPerPackTimes = 40;
        m_szVideoConfig = new ArrayList<STRU_VIDEO_CONFIG_INFO>();
        STRU_VIDEO_CONFIG_INFO m_oMobilePrivMicVideoConfig = new STRU_VIDEO_CONFIG_INFO();
        m_oMobilePrivMicVideoConfig.m_sFrameHeight = 640;
        m_oMobilePrivMicVideoConfig.m_sFrameWidth = 368;
        m_oMobilePrivMicVideoConfig.m_sFramesPerSec = 12;
        m_oMobilePrivMicVideoConfig.m_sColorSpace = 24;
        m_oMobilePrivMicVideoConfig.m_byCodeType = 26;
        m_oMobilePrivMicVideoConfig.m_byVideoQuality = 100;
        m_szVideoConfig.add(m_oMobilePrivMicVideoConfig);
    }

    public static void createRoom(final Context context) {
        // Builds the params from the values stored on this manager. Unlike startRoomActivity it
        // adds no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
        final RoomParams roomParams = new RoomParams();
        roomParams.anchorId = LiveSDKManager.getInstance().getUid();
        roomParams.anchorName = LiveSDKManager.getInstance().getUserName();
        roomParams.anchorHead = LiveSDKManager.getInstance().getUserHead();
        roomParams.roomId = LiveSDKManager.getInstance().getRoomId();
        Intent intent = new Intent(context, CreateRoomActivity.class);
        intent.putExtra("room_params", roomParams);
        context.startActivity(intent);
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        // Needs mRoomUser from init and a non-null mCurrentUser.smallHeadImg, since both are
        // dereferenced here.
        this.userHead = userHead;
        mRoomUser.faceUrl = userHead;
        if (!mCurrentUser.smallHeadImg.equals(userHead)) {
            mCurrentUser.smallHeadImg = userHead;
        }
    }

    public LiveUserInfo getmCurrentUser() {
        return mCurrentUser;
    }

    public void setmCurrentUser(LiveUserInfo mCurrentUser) {
        this.mCurrentUser = mCurrentUser;
    }

    public void setmRoomCallBack(RoomCallBack mRoomCallBack) {
        this.mRoomCallBack = mRoomCallBack;
    }

    public RoomCallBack getmRoomCallBack() {
        return mRoomCallBack;
    }

    public static int getUserLevelID(Context context, int level) {
        // Looks up a drawable named li_user_level_ plus the level, e.g. level 3 gives
        // li_user_level_3. getIdentifier returns 0 when no such drawable exists, and a null
        // context also gives 0.
        return context == null ? 0 : context.getResources().getIdentifier("li_user_level_" + level, "drawable", context.getPackageName());
    }

    /**
     * Navigation hooks that the host app supplies through setmRoomCallBack; the two
     * openWXPayActivity methods differ only in the position argument.
     */
    public interface RoomCallBack {

        void exitLogin();

        void openPersonalMainPage(long id);

        void openHeadModify();

        void openVip(int position);

        void openContributionRank(long id);

        void openPrivateChat(long id);

        void openPrivateChatSelect();

        void openWXPayActivity(int position);

        void openGamePage();

        void openWXPayActivity();
    }

    DBHelper dbHelper;
    /**
     * Created on the first call from the Application given to setApplication and reused
     * afterwards, so setApplication has to run before that first call.
     */
    public DBHelper getDBHelper() {
        if(dbHelper==null){
            dbHelper = new DBHelper(getApplication());
        }
        return dbHelper;
    }
}
