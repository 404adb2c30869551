/*
 * Runs one live-room screen. onCreate reads RoomParams from the intent, then either reuses a
 * PlayerManager cached on LiveSDKManager or builds a new one in sendCMS from the room's CMS
 * address and a fixed audio/video configuration, and wires up the chat panel, user list, gift
 * views and praise hearts. Most room traffic arrives as EventBus events handled on the main
 * thread; they update the message panel, the gift display, the user list and the mic-holder list,
 * or close the room and show a dialog. mHandler routes share results, a delayed re-login after a
 * network change and a repeating test message to handleMessage. finish() and onDestroy() both
 * reach closeRoom(), which stops playback, clears the playback settings cached on LiveSDKManager
 * and detaches listeners.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.GBottomMenu;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.SensitivewordFilterInterface;
import com.eldanex.commerce.sdk.adapter.HorizontalListViewAdapter;
import com.eldanex.commerce.sdk.adapter.LiveXiaoWoListViewAdapter;
import com.eldanex.commerce.sdk.bean.AdminOperation;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.bean.Praise;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.UserListFace;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_PACKAGE_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGOUT_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.event.LiveEvent;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.AVParams;
import com.eldanex.commerce.sdk.logic.GiftManager;
import com.eldanex.commerce.sdk.logic.PlayerManager;
import com.eldanex.commerce.sdk.room.RoomManager;
import com.eldanex.commerce.sdk.room.ShareUtils;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.rls.STRU_RLS_MESSAGE_DATA_RS;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_FORCE_DISCONNECT;
import com.eldanex.commerce.sdk.room.pack.rlsp.sub.STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY;
import com.eldanex.commerce.sdk.room.praise.DoLike;
import com.eldanex.commerce.sdk.room.praise.SCS000011;
import com.eldanex.commerce.sdk.room.praise.SSC000000;
import com.eldanex.commerce.sdk.room.praise.SSC000013;
import com.eldanex.commerce.sdk.room.praise.SSC000015;
import com.eldanex.commerce.sdk.ui.room.ResizeLayout;
import com.eldanex.commerce.sdk.ui.sgift.GiftAnimManager;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.player.RtpVideoSurfaceView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback target for several sources: mHandler (Handler.Callback), the player
 * (PlayerMonitorListener), the gift dialog (show and dismiss listeners), ShareSDK platforms
 * (PlatformActionListener) and the root view (OnClickListener). onCancel, onPlayerJunk,
 * onBeginPlay and onItemClick have empty bodies, so those callbacks are accepted and ignored.
 */
public class RoomBaseActivity extends BaseFragmentActivity implements Handler.Callback,
        PackConstants,
        PlayerManager.PlayerMonitorListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener,
        PlatformActionListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener{

    /**
     * Bottom-bar item ids arrive as RoomEvent.BottomBarItemClick.viewId and are matched in
     * onBottomBarItemClick. The 20x values are share sub-items and the 50x values are camera
     * sub-items. Only MESSAGE, PRIVATE_CHAT and the five share ids are handled in this class;
     * every other id makes onBottomBarItemClick return false.
     */
    public static final int BOTTOM_BAR_GIFT = 1;
    public static final int BOTTOM_BAR_SHARE = 2;
    public static final int BOTTOM_BAR_SHARE_WEIBO = 201;
    public static final int BOTTOM_BAR_SHARE_WCHAT = 202;
    public static final int BOTTOM_BAR_SHARE_WCHAT_FRIENDS = 203;
    public static final int BOTTOM_BAR_SHARE_QQ = 204;
    public static final int BOTTOM_BAR_SHARE_QQZONE = 205;

    public static final int BOTTOM_BAR_PRIVATE_CHAT = 3;
    public static final int BOTTOM_BAR_MESSAGE = 4;
    public static final int BOTTOM_BAR_CAMERA = 5;
    public static final int BOTTOM_BAR_CAMERA_CHANGE = 501;
    public static final int BOTTOM_BAR_CAMERA_LIGHTING = 502;
    public static final int BOTTOM_BAR_CAMERA_BEAUTIFY = 503;

    /**
     * Intent extra key under which onCreate expects a Serializable RoomParams. If the extra is
     * missing, onCreate calls finish() and returns before any view is set up.
     */
    public static final String EXTRA_PARAMS = "room_params";
    /**
     * Dialog type passed to RoomDialogFragment.newInstance for kick-outs, server logouts and
     * locked rooms. It is also one of the two types for which showFragmentDialog finishes the
     * activity when the dialog cannot be shown.
     */
    public static final int DIALOG_BE_STRIKED_OUT_ROOM = 4;

    /**
     * Format string whose %d is filled with mRoomParams.anchorId using Locale.CHINA by every share
     * method. An anchor id of 123, for example, ends the page address with userid=123.
     */
    public static final String PAGE_SHARE = "http://page.share.example/app/share.html?type=1&userid=%d";

    //分享回调常量
    public static final int WEIBO_SHARE_SUCCESS = 1020;
    public static final int WEIBO_SHARE_FAIL = 1021;
    public static final int WEIBO_SHARE_CANCEL = 1022;

    public static final int QQ_SHARE_SUCCESS = 1023;
    public static final int QQ_SHARE_FAIL = 1024;
    public static final int QQ_SHARE_CANCEL = 1025;

    public static final int QQZONE_SHARE_SUCCESS = 1026;
    public static final int QQZONE_SHARE_FAIL = 1027;
    public static final int QQZONE_SHARE_CANCEL = 1028;

    public static final int WEIXIN_SHARE_SUCCESS = 1029;
    public static final int WEIXIN_SHARE_FAIL = 1030;
    public static final int WEIXIN_SHARE_CANCEL = 1031;

    public static final int WEIXINFRIENDS_SHARE_SUCCESS = 1032;
    public static final int WEIXINFRIENDS_SHARE_FAIL = 1033;
    public static final int WEIXINFRIENDS_SHARE_CANCEL = 1034;

    /**
     * Delay in milliseconds between a connectivity change and the LOGIN_ROOM message. Pending
     * LOGIN_ROOM messages are removed before each one is posted, so a burst of changes produces a
     * single login attempt 4000 ms after the last change.
     */
    private static final int LOAD_ROOM_DELAY_TIME = 4000;

    private static final String TAG = "RoomBaseActivity";

    /**
     * Counter appended to each TEST_MSG chat line and incremented as it is shown, so the lines
     * read 0, 1, 2 and so on.
     */
    private int testMsgNum = 0;

    /**
     * Handler code for a self-reposting test chat message. Once posted, handleMessage shows a line
     * and queues the next one 1000 ms later. The loop only stops when closeRoom removes all of
     * mHandler's messages.
     */
    private static final int TEST_MSG = 10000000;

    /**
     * Tag for the partial wake lock created in onCreate. onResume acquires the lock and onPause
     * releases it, so the two must stay paired.
     */
    private static final String WAKE_LOCK_TAG = "LiveWakeLockTag";

    public HorizontalListViewAdapter horizontalListViewAdapter;

    /**
     * When false, onCreate shows the first system message in the chat panel.
     */
    protected static final boolean GIFT_DEBUG = false;

    /**
     * Holds the bitmap delivered by the static handler. getHttpBitmap writes it from a worker
     * thread through a what==1 message, and the value is replaced on every successful or null
     * decode.
     */
    static Bitmap mp;

    /**
     * Created during static initialisation with the no-argument constructor, so it is bound to the
     * Looper of the thread that first initialises this class. It only reacts to what==1 messages,
     * storing msg.obj in mp.
     */
    public static Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 1)
            {
                mp = (Bitmap) msg.obj;
            }
        }
    };
    protected static final int WHAT_CHECK_TIMEOUT = 999;
    protected static final int WHAT_REQ_MIC_STATE = 1009;

    /**
     * Message code posted by NetChangeReceiver after the network comes back. handleMessage answers
     * it by logging in to roomid again, unless mRoomManager reports upload mode.
     */
    protected static final int LOGIN_ROOM = 1008;


    // playmanager
    protected PlayerManager playerManager;

    private ImageView iv_xiaowo_header;

    private ListView lv_xiaowoList;
    private RelativeLayout rl_zhiboxiaowo;

    /**
     * The same list object is handed to LiveXiaoWoListViewAdapter, so it is always cleared and
     * refilled in place and never reassigned.
     */
    private ArrayList<UserListFace.UserFace> userFace = new ArrayList<>();
    /**
     * Rebuilds the shared LiveRoomManager.liveMicList from the last mic-state packet and then
     * requests face data for the holders. Entries are taken only when the mic type is 2. Entries
     * whose uid is not positive, equals the anchor or equals the current user are skipped. For
     * example, speakers with uids 0, the anchorId, the own uid and 777 leave only 777 in the list.
     */
    public void initPrivateMicList(){
        LiveRoomManager.getInstance();
        STRU_CL_CAS_MOBILE_MIC_STATE_ID liveMicState = LiveRoomManager.liveMicState;

        LiveRoomManager.getInstance();
        // The list is cleared before the null and type checks. A missing or non-type-2 mic state
        // therefore leaves it empty, and no face request is sent.
        LiveRoomManager.liveMicList.clear();
        if (liveMicState != null
                && (liveMicState.m_byMicType == 2)){ // 私有音频
            // Reads mic.get(i) for every index below m_sMicCount, so the packet's mic list must
            // hold at least that many entries; otherwise get(i) throws.
            for (int i = 0; i < liveMicState.m_sMicCount; i++) {

                long uid = liveMicState.mic.get(i).m_i64SpeakUserID;


                if (uid <= 0) {
                    continue;
                }
                // 过滤主播
                if (uid == mRoomParams.anchorId) {
                    continue;
                }
                // 过滤本人
                if (uid == LiveSDKManager.getInstance().getUid()) {
                    continue;
                }

                RoomUser curUser = new RoomUser();
                curUser.uid = liveMicState.mic.get(i).m_i64SpeakUserID;
                curUser.name = liveMicState.mic.get(i).m_szNickName;
                curUser.m_szFaceUrl = liveMicState.mic.get(i).m_szFaceUrl;
                curUser.micIndex = liveMicState.mic.get(i).m_sMicIndex;

                LiveRoomManager.getInstance();
                LiveRoomManager.liveMicList.add(curUser);
            }
            initRoomHeader();
        }
    }

    /**
     * Joins the holder uids with commas and no trailing separator, so uids 777 and 888 become
     * "777,888". The joined string is sent through sendUserList with the "room" tag, and the reply
     * arrives as a UserListFace event handled by OnEventGetFace.
     */
    private void initRoomHeader() {
        StringBuffer buffer =new StringBuffer();
        LiveRoomManager.getInstance();
        int len = LiveRoomManager.liveMicList.size();
        for (int i = 0; i <len; i++) {
            LiveRoomManager.getInstance();
            String guagua_id = String.valueOf(LiveRoomManager.liveMicList.get(i).uid);
            buffer.append(guagua_id);
            if(i!=len-1){
                buffer.append(",");
            }
        }
        String guagua_ids = buffer.toString();
        mRoomRequest.sendUserList(guagua_ids,"room");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventGetFace(UserListFace userListFace){
        // userFace stays the same list object that the adapter holds. On failure it is emptied.
        // On success it is refilled from the response list.
        userFace.clear();
        if(userListFace.isSuccess() && userListFace.list != null){
            userFace.addAll(userListFace.list);
        }
        // The adapter exists only after the mic-holder header has first been opened with at least
        // one holder. Before that the refilled userFace is simply picked up when the adapter is
        // built.
        if(xiaoWoListViewAdapter!=null){
            xiaoWoListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only asks for the "cqs" server list when LiveRoomManager has none cached, and does nothing
     * otherwise. The reply is handled by receiveCqsList, which stores the list but does not log
     * in.
     */
    public void enterRoom(Context context, RoomParams roomParams, RoomRequest request) {
        if (LiveRoomManager.getInstance().cqsList == null || LiveRoomManager.getInstance().cqsList.size() == 0) {
            request.getServerList("cqs");
            return;
        }
    }

    /**
     * Logs in with getLoginUser only when the activity is not pushing a stream and
     * LiveRoomManager's current roomID differs from this activity's roomid, so the room already
     * joined is not logged into twice.
     */
    public void roomInit() {

        // 非推流状态且当前不在该房间时才登录
        if (!LiveRoomManager.getInstance().isUpLoad && (LiveRoomManager.roomID != roomid)) {
            LiveRoomManager.getInstance().login(roomid, getLoginUser());
        }

    }

    /**
     * When the SDK holds a RoomUser, that same object is returned and not a copy, so changes made
     * by a caller affect the SDK's instance. Otherwise a new RoomUser is assembled from five
     * separate LiveSDKManager getters.
     */
    public com.eldanex.commerce.sdk.bean.RoomUser getLoginUser() {
        com.eldanex.commerce.sdk.bean.RoomUser mRoomUser = LiveSDKManager.getInstance().getRoomUser();
        com.eldanex.commerce.sdk.bean.RoomUser user = new com.eldanex.commerce.sdk.bean.RoomUser();
        if (mRoomUser == null) {
            user.uid = LiveSDKManager.getInstance().getUid();
            user.name = LiveSDKManager.getInstance().getUserName();
            user.meck = LiveSDKManager.getInstance().getMeck();
            user.province = LiveSDKManager.getInstance().getProvince();
            user.faceUrl = LiveSDKManager.getInstance().getFaceUrl();
        } else {
            user = mRoomUser;
        }
        return user;
    }

    /**
     * Sets up playback from mRoomParams.liveData. The media configuration is always rebuilt first.
     * The method then returns early, leaving playerManager untouched, when liveData is null or
     * cmsPort, audioChannelID or videoChannelID is empty. cmsPort, micIndex and the channel ids
     * must be decimal strings, because the parse calls throw NumberFormatException otherwise.
     */
    public void sendCMS() {
        LogUtils.i("bbb", "222222222222");

        //视频配置
        setAudioAddVideo();

        LiveData liveData = mRoomParams.liveData;
        if (liveData == null || TextUtils.isEmpty(liveData.cmsPort)||TextUtils.isEmpty(liveData.audioChannelID) || TextUtils.isEmpty(liveData.videoChannelID)) {
            return;
        }
        String cmsAddr = liveData.cmsAddr;
        int cmsPort = Integer.parseInt(liveData.cmsPort);
        CMSAddress cmsAddress = new CMSAddress(mRoomParams.roomId, cmsAddr, cmsPort);
        micIndex = Integer.parseInt(liveData.micIndex);

        // Records the anchor, mic index and room of this entry in LiveSDKManager's static fields
        // before the player is created.
        LiveSDKManager.lastAnchorId = mRoomParams.anchorId;
        LiveSDKManager.lastMicIndex = micIndex;
        LiveSDKManager.lastRoomId = mRoomParams.roomId;

        // Mic type 2 is used both for the CMS address and for micType, the same value
        // initPrivateMicList requires before it collects mic holders.
        cmsAddress.m_byMicType = 2;
        cmsAddress.m_sMicIndex = (short) micIndex;

        LiveRoomManager.getInstance().micIndex = (short) micIndex;
        micType = 2;
        LiveRoomManager.getInstance().alAudioChannelID = Long.parseLong(liveData.audioChannelID);
        LiveRoomManager.getInstance().alVideoChannelID = Long.parseLong(liveData.videoChannelID);
        LiveRoomManager.getInstance().cmsAddress = cmsAddress;

        // A new PlayerManager is created on every call, and this activity becomes its monitor
        // listener. The calls run in this order: setCmsAddress, then setPrivateMediaConfigInfo,
        // then micOnOff, and only after that is isSendCMS set. The cached-player path in onCreate
        // repeats the last two steps without setCmsAddress.
        playerManager = new PlayerManager(mRoomParams.roomId, mRoomParams.uid);
        mVideoView.setPlayerManager(playerManager);
        playerManager.setPlayerMonitorListener(this);
        if (playerManager != null) {
            playerManager.setCmsAddress(micIndex, cmsAddress, LiveRoomManager.getInstance().key);
            playerManager.setPrivateMediaConfigInfo(micIndex, m_oAudioConfig, m_szVideoConfig, micType);
            playerManager.micOnOff(micIndex);
            isSendCMS = true;
        }
        LogUtils.i("bbb", "3333333333333");
    }

    /**
     * 音频视频配置
     */
    public void setAudioAddVideo(){
        m_oAudioConfig = new STRU_AUDIO_CONFIG_INFO();

        m_oAudioConfig.m_byCodeType = 0x07;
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
        m_oMobilePrivMicVideoConfig.m_byCodeType = 0x1A;
        m_oMobilePrivMicVideoConfig.m_byVideoQuality = 100;

        m_szVideoConfig.add(m_oMobilePrivMicVideoConfig);
    }

    /**
     * On success, stores the server list and ISP type on LiveRoomManager. On failure nothing
     * changes, so the next enterRoom call requests the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCqsList(CqsService event) {
        if (event.isSuccess()) {
            LiveRoomManager.getInstance().cqsList = event.list;
            LiveRoomManager.getInstance().ClientSpType = event.ispType;
        }

    }

    /**
     * Toggled between 0 and 1 by XOR in showFlyScreen, so consecutive fly-screen items alternate
     * between two rows flyMoveH pixels apart.
     */
    private int mFlySupVar = 1;// 飞屏行数变量
    protected int flyMoveH;
    /**
     * Maps an animation's toString() to the item it moves, so onAnimationEnd can find and remove
     * the right view. onCreate sets flyMoveH to 40 dp converted to pixels.
     */
    protected Map<String, FlyItemLayout> flyItemMap = new HashMap<String, FlyItemLayout>();
    float startH;


    // manager
    protected RoomManager mRoomManager;
    public LiveRoomManager roomManager;
    protected LiveSDKManager mSdkManager;

    /**
     * Set by finish() after it has unregistered the receiver and the EventBus subscription.
     * onDestroy checks it so it does not unregister a second time; unregisterReceiver throws for a
     * receiver that is no longer registered.
     */
    protected boolean mIsAllUnRegister = false;

    protected RoomParams mRoomParams;
    protected RoomRequest mRoomRequest;

    /**
     * Written from the ASYNC EventBus thread in onEventRoomUserInfo and cleared on the main thread
     * in closeRoom. Both places synchronise on the map itself.
     */
    private ArrayMap<Long, RoomUserInfo> mUserInfos;

    // view
    protected VideoView mVideoView;
    protected FrameLayout mRootView;// 根节点
    protected FrameLayout mFlyView;
    protected View mFreezeView;
    protected RoomUsersView mUsersView;
    protected GiftDialog mGiftDialog;
    protected MessagePanel mMessagePanel;
    protected RoomBottomBar mRoomBottomBar;
    protected GiftShowContainer mGiftShowContainer;
    protected PraiseView mPraiseView;

    private ImageView iv_enter_room;

    protected RoomDialogFragment mRoomDialogFragment;

    protected SensitivewordFilterInterface mSensitiveWordFilter;

    protected static final int TIMEOUT_DELAY = 30000;

    protected View mReconnectView;

    private String realName;// 真实姓名

    private int silenceTime;


    // 监听键盘高度变量
    private ResizeLayout mRootLayout;
    private LayoutResizeListener mLayoutResizeListener;

    // 广播接收者
    private NetChangeReceiver mNetChangeReceiver;

    // 余额不足的dialog
    private GAlertDialog.Builder mNoEnoughtMoneyDialogBuilder;

    // 第三方SDK需要的
    public int[] shareTagNameArray = new int[]{
            R.string.li_share_wechat, R.string.li_share_wechat,
            R.string.li_share_weibo, R.string.li_share_qq, R.string.li_share_qq};

    private PowerManager.WakeLock mWakeLock;

    // 第三方SDK配置参数
    private Platform mPlatfrom;
    private Platform.ShareParams mShareSP;

    protected static final int STATE_AUDIO_CONFIG = 101;
    protected static final int STATE_AUTH_TOKEN = 102;
    protected static final int STATE_MIC_STATE = 103;
    protected static final int STATE_ROOM_INFO = 104;
    protected static final int STATE_VIDEO_CONFIG = 105;// 视频配置状态
    protected static final int STATE_PERMISSION = 106;// 用户权限设置状态
    protected static final int STATE_CMS = 107;// CMS连接成功



    /**
     * Copied from mRoomParams.roomId in onCreate. It is used for login in roomInit, LOGIN_ROOM and
     * reLogin, and as the room passed to the recharge screen.
     */
    public int roomid = 0;



    STRU_AUDIO_CONFIG_INFO m_oAudioConfig;

    ArrayList<STRU_VIDEO_CONFIG_INFO> m_szVideoConfig;


    public boolean isFirstEnter1171 = true;

    /**
     * Stays at -1 until sendCMS parses liveData.micIndex, and finish() sets it back to -1.
     */
    public int micIndex = -1;

    byte micType=2;

    LiveXiaoWoListViewAdapter xiaoWoListViewAdapter;

    /**
     * The order of setup matters. EventBus registration and parameter checks come first. mHandler
     * and mRoomRequest are created before enterRoom or sendCMS can use them. The layout is
     * inflated before any view lookup. The network receiver is registered last, so its first
     * broadcast finds every view and manager in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Resets the shared AV parameters before anything else, so values left from an earlier
        // room do not carry over.
        AVParams.resetAll();

        EventBusManager.getInstance().register(this);

        mRoomManager = new RoomManager();
        roomManager = LiveRoomManager.getInstance();

        // A missing extra ends the activity right away, and none of the later setup runs.
        mRoomParams = (RoomParams) getIntent().getSerializableExtra(RoomBaseActivity.EXTRA_PARAMS);
        if (mRoomParams == null) {
            finish();
            return;
        }

        mSdkManager = LiveSDKManager.getInstance();


        roomid = mRoomParams.roomId;
        roomManager.anchorId = mRoomParams.anchorId;
        mRoomManager.setAnchorId(mRoomParams.anchorId);



        // Handler on the main Looper with this activity as its callback, so every message it
        // carries is handled in handleMessage.
        mHandler = new Handler(this);

        mRoomRequest = new RoomRequest();

        mUserInfos = new ArrayMap<Long, RoomUserInfo>();

        enterRoom(this, mRoomParams, mRoomRequest);

        ShareSDK.initSDK(this);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The partial wake lock is created here but only acquired in onResume.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);

        setContentView(R.layout.li_activity_room);

        mVideoView = (VideoView) findViewById(R.id.room_video_view);


        // A PlayerManager cached on LiveSDKManager is reused with the SDK's cached mic index and
        // configs instead of building a new connection. Without one, sendCMS runs only when
        // LiveRoomManager is not in upload mode.
        if(mSdkManager.playerManager != null){
            playerManager = mSdkManager.playerManager;
            mVideoView.setPlayerManager(playerManager);
            playerManager.setPlayerMonitorListener(this);
            playerManager.setPrivateMediaConfigInfo(mSdkManager.micIndex, mSdkManager.m_oAudioConfig, mSdkManager.m_szVideoConfig, mSdkManager.micType);
            playerManager.micOnOff(mSdkManager.micIndex);
            isSendCMS = true;
        } else {
            if (!LiveRoomManager.getInstance().isUpLoad) {
                sendCMS();
            }
        }

        mRoomManager.clearUserList();

        mSensitiveWordFilter = mSdkManager.getSensitivewordFilter();

        mRootView = (FrameLayout) findViewById(R.id.li_room_root_view);

        mRootView.setOnClickListener(this);
        mFlyView = (FrameLayout) findViewById(R.id.li_room_fly_view);


        // The gift animation manager is bound to this activity and draws into the root view.
        // closeRoom calls clean() on it when the room closes.
        GiftAnimManager.initialize(this);
        GiftAnimManager.getInstance().setGiftViewContainer(mRootView);

        mFreezeView = findViewById(R.id.freeze_frame);
        mReconnectView = findViewById(R.id.tv_reconnect);
        iv_enter_room = (ImageView) findViewById(R.id.iv_enter_room);
        rl_zhiboxiaowo = (RelativeLayout) findViewById(R.id.rl_zhiboxiaowo);
        iv_xiaowo_header = (ImageView) findViewById(R.id.iv_xiaowo_header);

        lv_xiaowoList = (ListView)findViewById(R.id.lv_xiaowoList);

        // 设置主播的id
        mMessagePanel = (MessagePanel) findViewById(R.id.layout_message_panel);
        mMessagePanel.setAnchorId(mRoomParams.anchorId);
        mMessagePanel.setRoomManager(mRoomManager);
        if (!GIFT_DEBUG) {
            mMessagePanel.showSystemMsg(getResources().getString(R.string.sdk_room_first_system_msg));
        }
        // 初始化用户列表
        mUsersView = new RoomUsersView(this, mRoomParams.anchorId, mRoomParams.anchorName, mRoomParams.anchorHead,
                mRoomParams.isFollowed,LiveRoomManager.getInstance().getUserList(),
                mRoomManager);
        // The user list view is added to the root in code rather than from the layout. It shares
        // LiveRoomManager's user list and mRoomManager.
        mRootView.addView(mUsersView);

        mRoomBottomBar = (RoomBottomBar) findViewById(R.id.layout_room_bottom_bar);
        mRootLayout = (ResizeLayout) findViewById(R.id.room_root_layout);
        mLayoutResizeListener = new LayoutResizeListener();
        mRootLayout.setOnResizeListener(mLayoutResizeListener);


        mPraiseView = (PraiseView) findViewById(R.id.praise_view);
        mGiftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);

        // This activity is both the show and the dismiss listener of the gift dialog. The bottom
        // bar and message panel are therefore hidden while the dialog is open and shown again when
        // it closes.
        mGiftDialog = new GiftDialog(this);
        mGiftDialog.setOnDismissListener(this);
        mGiftDialog.setOnShowListener(this);



        // Toggles the mic-holder list. When the list opens, the current user's entries are removed
        // from liveMicList. The adapter is created once over the shared liveMicList and userFace
        // and is only notified on later openings. If there are no holders, a toast is shown
        // instead.
        iv_xiaowo_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前直播上麦用户是否>0；
                if(LiveRoomManager.getInstance().liveMicList.size()>0){
                    if(lv_xiaowoList.getVisibility()==View.VISIBLE){
                        lv_xiaowoList.setVisibility(View.GONE);
                    }else{
                        lv_xiaowoList.setVisibility(View.VISIBLE);

                        //判断上麦列表里面是否有自己的信息
                        for (int i = 0; i < LiveRoomManager.getInstance().liveMicList.size(); i++) {
                            if(LiveRoomManager.getInstance().liveMicList.get(i).uid== LiveSDKManager.getInstance().getUid()){
                                LiveRoomManager.getInstance().liveMicList.remove(i);
                                // Steps back after a removal because the next element shifts into
                                // index i. If the own uid sits at both 0 and 1, for example, both
                                // entries are removed.
                                i--;
                            }
                        }

                        if(xiaoWoListViewAdapter==null){
                            xiaoWoListViewAdapter = new LiveXiaoWoListViewAdapter(RoomBaseActivity.this,LiveRoomManager.getInstance().liveMicList,userFace);
                            lv_xiaowoList.setAdapter(xiaoWoListViewAdapter);
                        }else{
                            xiaoWoListViewAdapter.notifyDataSetChanged();
                        }
                    }

                }else{
                    ToastUtils.showToast(RoomBaseActivity.this, "暂时还没有主播直播");
                }

            }
        });


        lv_xiaowoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //即点击上面队列的主播则切换上麦播放
                RoomUser user = LiveRoomManager.getInstance().liveMicList.get(position);
                switchLiveAnchor(user);
            }
        });


        iv_enter_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enterMoreVideosRoom finishes this activity before it opens the room again
                // through RoomUtils.
                enterMoreVideosRoom("" + mRoomParams.roomId,
                        mRoomParams.roomName,
                        mRoomParams.roomFace,
                        "" + mRoomParams.roomAnthorId,
                        mRoomParams.referKey);
            }
        });
        // 注册网络监听广播
        mNetChangeReceiver = new NetChangeReceiver();
        // The receiver registered here is unregistered exactly once, either in finish() or in
        // onDestroy, depending on mIsAllUnRegister.
        registerReceiver(mNetChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        flyMoveH = Utils.dip2px(this, 40);

        // Rooms 40001 to 40005 inclusive hide the enter-room button and the mic-holder header, and
        // every other room id shows both.
        if(mRoomParams.roomId>=40001&&mRoomParams.roomId<=40005){
            iv_enter_room.setVisibility(View.GONE);
            rl_zhiboxiaowo.setVisibility(View.GONE);
        }else{
            iv_enter_room.setVisibility(View.VISIBLE);
            rl_zhiboxiaowo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 手机连接状态改变广播接收者
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        /**
         * -1 means no connected network is known yet, either at start or after a disconnect.
         */
        private int lastNetType = -1;
        private boolean isFirstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The first delivery is skipped. For this sticky action it arrives right after
            // registerReceiver, and it reflects the current state rather than a change.
            if (isFirstReceive) {
                isFirstReceive = false;
                return;
            }


            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            LogUtils.d(TAG, "NetChangeReceiver: is Connected "
                    + Utils.isNetworkConnected(getApplicationContext()) +
                    " isNetworkAvailable: " + Utils.isNetworkConnected(getApplicationContext()));
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                final ConnectivityManager m = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = m.getActiveNetworkInfo();

                if (networkInfo != null) {
                    final int netType = networkInfo.getType();


                    // Only a change between two known types closes mRoomManager. For example,
                    // going from Wi-Fi to mobile data closes it, while going from no network to
                    // Wi-Fi does not, because lastNetType is -1.
                    if (lastNetType >= 0 && lastNetType != netType) {
                        // 切换了网络
                        if (mRoomManager != null) {
                            mRoomManager.close();
                        }
                    }

                    lastNetType = netType;

                    if (playerManager != null) {
                        playerManager.onNetWorkChanged(true);
                    }

                    // Any pending login is dropped before a new one is queued 4000 ms later.
                    // Upload mode skips the re-login entirely.
                    if (mHandler != null && !mRoomManager.isUpload()) {
                        mHandler.removeMessages(LOGIN_ROOM);
                        Utils.sendEmptyMsgDelayed(mHandler, LOGIN_ROOM, LOAD_ROOM_DELAY_TIME);
                    }
                } else {
                    // Resetting the type means the next connection is treated as a first
                    // connection, so it does not close the room.
                    lastNetType = -1;

                    if (playerManager != null) {
                        playerManager.onNetWorkChanged(false);
                    }
                    mIsVideoReady = false;
                    ToastUtils.showToast(getApplicationContext(), R.string.live_net_error);

                    // In upload mode the network error is also posted on the EventBus as
                    // LiveEvent.LiveNetError.
                    if (mRoomManager.isUpload()) {
                        EventBusManager.getInstance().post(new LiveEvent.LiveNetError());
                    }
                }
            }
        }
    }

    /**
     * 键盘高度监听类
     *
     */
    private class LayoutResizeListener implements ResizeLayout.OnResizeListener {

        private boolean softInputVisible;

        @Override
        public void onResize(int w, int h, int oldw, int oldh) {

            LogUtils.d(TAG, "RoomActivity LayoutResizeListener");
            // A new height of 0 and changes under 150 px are ignored.
            if (h > 0 && Math.abs(h - oldh) >= 150) {// 键盘高度至少150起
                if (oldh < h) {
                    // 键盘隐藏
                    LogUtils.d(TAG, "RoomActivity LayoutResizeListener softInputVisible = false");
                    softInputVisible = false;
                    mMessagePanel.setInputDisplay(false);
                    mRoomBottomBar.setVisibility(View.VISIBLE);
                    if (mUsersView != null) {
                        mUsersView.refreshUsers();
                    }
                    mUsersView.setVisibility(View.VISIBLE);
                    setGiftBottom(false);
                    EventBusManager.getInstance().post(new RoomEvent.SoftInput(false));
                } else {

                    // 键盘显示
                    LogUtils.d(TAG, "RoomActivity LayoutResizeListener softInputVisible = true");
                    softInputVisible = true;
                    EventBusManager.getInstance().post(new RoomEvent.SoftInput(true));

                }
            }

        }
    }

    /**
     * Set to false when connectivity is lost.
     */
    protected boolean mIsVideoReady;// 视频是否已收到

    protected Handler mHandler;


    @Override
    protected void onResume() {
        super.onResume();

        if (mWakeLock != null) {
            // Each acquire here is matched by a release in onPause. Wake locks count references by
            // default, so the two calls must stay in step.
            mWakeLock.acquire();
        }
    }

    /**
     * Set to true when a player has been configured, either in sendCMS or on the cached-player
     * path in onCreate, and set back to false by finish().
     */
    boolean isSendCMS = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mWakeLock != null) {
            mWakeLock.release();
        }

        // An open gift dialog is closed on pause, which through onDismiss also brings back the
        // bottom bar and message panel.
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        // Skipped after finish(), which has already unregistered the receiver and the EventBus
        // subscription and set the flag.
        if (!mIsAllUnRegister) {
            unregisterReceiver(mNetChangeReceiver);
            EventBusManager.getInstance().unregister(this);
        }
        if (mGiftDialog != null) {
            mGiftDialog.release();
        }

        // close() may run a second time here after finish(). closeRoom sets mVideoView, mHandler
        // and playerManager to null on its first pass, so those branches are skipped the second
        // time.
        close();

        super.onDestroy();
    }


    boolean isEnter = false;




    /**
     * Tears the room down in this order: the logout request is sent, the per-room flags are reset,
     * closeRoom runs, the receiver and the EventBus subscription are dropped and flagged,
     * LiveRoomManager is closed and the room proxy is closed. switchLiveAnchor and
     * enterMoreVideosRoom call this before entering the next room, so the teardown happens before
     * the new entry starts.
     */
    @Override
    public void finish() {
        LogUtils.d(TAG, "finish");
        super.finish();

        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();

        isSendCMS = false;
        isFirstEnter1171 = true;
        micIndex = -1;
        isEnter = false;
        close();

        unregisterReceiver(mNetChangeReceiver);
        EventBusManager.getInstance().unregister(this);
        mIsAllUnRegister = true;

        LiveRoomManager.getInstance().close(true);

        mRoomManager.closeRoomProxy();
    }

    protected void close() {
        LogUtils.d(TAG, "close");
        closeRoom();
    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The first back press only closes an open bottom-bar submenu; the activity is left only when
     * no submenu is showing.
     */
    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "CLASS RoomBaseActivity,FUNC onBackPressed(),Run...");
        // 判断子菜单是否打开了，打开就关闭
        if (mRoomBottomBar.isSubMenuShown()) {
            mRoomBottomBar.closeSubMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onPlayerJunk() {

    }

    @Override
    public void onBeginPlay() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_xiaowo_header) {

        }
    }

    /**
     * Restores the bottom bar and message panel that onShow hid while the gift dialog was open.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC onDismiss(),Run...");

        if(mRoomBottomBar != null){
            mRoomBottomBar.setVisibility(View.VISIBLE);
            if (mMessagePanel != null) {
                mMessagePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes any submenu and hides the bottom bar and message panel while the gift dialog is
     * visible.
     */
    @Override
    public void onShow(DialogInterface dialog) {

        LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC onShow(),Run...");
        if(mRoomBottomBar != null){
            mRoomBottomBar.closeSubMenu();
            mRoomBottomBar.setVisibility(View.GONE);
            if (mMessagePanel != null) {
                mMessagePanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking with ACTION_MASK strips the pointer index, so a DOWN is recognised however it is
        // encoded. When hideMessageViewFaceAndInput closes something, the event is consumed, and
        // the tap does not reach the views underneath.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (hideMessageViewFaceAndInput(event)) {


                    if(mUsersView!=null){
                        mUsersView.refreshUsers();
                    }

                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRoom(RoomEvent.Close closeRoomEvent) {
        onCloseBtnClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendGift(RoomEvent.SendGift sendGift) {

        LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC mGiftDialog.send(),RUN...");

        long receiverId;
        // A target id of 0 or less sends the gift to the anchor. For example, targetUserId 0 sends
        // it to mRoomParams.anchorId with the anchor's name.
        if (sendGift.targetUserId <= 0) {
            receiverId = mRoomParams.anchorId;
        } else {
            receiverId = sendGift.targetUserId;
        }

        Gift gift = sendGift.gift;

        // Any exception from parsing or sending is printed and the user is shown a toast.
        try {
            LiveRoomManager.getInstance().getRoomCmdHandler().sendGoods(receiverId, mRoomParams.anchorName,
                    Utils.parseStr2Int(gift.giftId), Utils.parseStr2Int(gift.base_good_id), sendGift.number);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "礼物发送失败");
        }

        if (gift != null && gift.giftSrc != null) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBottomBarItemClick(RoomEvent.BottomBarItemClick itemClick) {
        onBottomBarItemClick(itemClick.viewId);
    }

    /**
     * On success the coin balance is pushed to the gift dialog and to LiveSDKManager. On failure
     * only error code 200300 has an effect: it calls exitLogin on the room callback when that
     * callback is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance balanceInfo) {

        LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivityFUNC onEventUserBalance(),RUN...");

        if (balanceInfo.isSuccess()) {
            if (mGiftDialog != null && balanceInfo != null) {
                mGiftDialog.setCoin(balanceInfo.money);

                LiveSDKManager.getInstance().setCoin(balanceInfo.money);
            }
        } else {
            if (balanceInfo.getErrorCodeID() == 200300) {
                if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPraise(Praise praise) {
        if (mPraiseView != null) {
            mPraiseView.start();
            mPraiseView.addHeart();
        }
    }

    /**
     * Runs on an EventBus background thread, which is why the map is locked. A second reply for
     * the same uid replaces the first one.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventRoomUserInfo(RoomUserInfo userInfo) {
        LogUtils.i(TAG, "onEventRoomUserInfo, name = " + userInfo.nickname);
        if (userInfo.isSuccess()) {
            synchronized (mUserInfos) {
                mUserInfos.put(userInfo.uid, userInfo);
            }
        }
    }

    /**
     * Requests the balance of the current user; the answer comes back as a UserBalance event
     * handled by onEventUserBalance.
     */
    protected void requestMoney() {
        mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid());
    }

    /**
     * The builder is created once and reused on each call. The positive button opens the payment
     * screen for roomid, and the negative button only dismisses the dialog.
     */
    public void showNotEnoughMoneyDialog() {
        if (mNoEnoughtMoneyDialogBuilder == null) {
            mNoEnoughtMoneyDialogBuilder = new GAlertDialog.Builder(this);
            mNoEnoughtMoneyDialogBuilder.setTitle(getString(R.string.li_recharge))
                    .setMessage(getString(R.string.sdk_room_gift_error_no_money))
                    .setPositiveButton(getString(R.string.li_recharge))
                    .setNegativeButton(getString(R.string.btn_cancel))
                    .setOnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    LiveSDKManager.getInstance().getmRoomCallBack()
                                            .openWXPayActivity(roomid);
                                    break;
                            }
                        }
                    }).setCanceledOnTouchOutside(true);
        }
        mNoEnoughtMoneyDialogBuilder.show();
    }

    /**
     * 预先扣除本地记录的余额
     */
    private void preCostCoin(int price, int number) {
        if (!TextUtils.isEmpty(LiveSDKManager.getInstance().getCoin())) {

            int cost = price * number;
            LiveSDKManager
                    .getInstance()
                    .setCoin(
                            "" + ((long) Double.parseDouble(LiveSDKManager.getInstance().getCoin()) - cost));

            mGiftDialog.setCoin(LiveSDKManager.getInstance().getCoin());
        }
    }

    /**
     * Checks the face panel first and the bottom-bar submenu second, both using raw screen
     * coordinates. It returns true when it has closed one of them, so the caller consumes the
     * touch.
     */
    private boolean hideMessageViewFaceAndInput(MotionEvent event) {
        LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC hideMessageViewFaceAndInput(),Run...");
        // chat face is display but the x,y not at the area
        if (mMessagePanel.faceViewIsShow()
                && !mMessagePanel.isClickInputlayout((int) event.getRawX(),
                (int) event.getRawY())) {
            LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC hideMessageViewFaceAndInput(),isClickInputlayout:false");
            mMessagePanel.hideInputAndFace();
            if (mRoomBottomBar.getVisibility() == View.GONE) {
                mRoomBottomBar.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (mRoomBottomBar.isSubMenuShown()
                && !mRoomBottomBar.isClickBottonBar((int) event.getRawX(),
                (int) event.getRawY())) {
            LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC hideMessageViewFaceAndInput(),isClickBottonBar:false");
            mRoomBottomBar.closeSubMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    // ////////////////////////////////////////////////////////////////
    // *********************Custom Listener**************************/
    // ////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspUserNumberChangedNotify(
            STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY numberNotify) {
        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlspForceDisconnect(STRU_RLSP_SVR_FORCE_DISCONNECT disconnect) {
        // The error code is only logged. The room is closed, but the activity stays open.
        int code = disconnect.m_dwErrorCode;
        LogUtils.d(TAG, "onEventRlspForceDisconnect code = " + code);
        close();
    }

    @Override
    public void onUserLeaveHint() {
        // When the user leaves through home or a similar action, any room dialog is dismissed and
        // the input and face panel are hidden.
        dismissDialog();
        mMessagePanel.hideInputAndFace();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsMessageDataRs(STRU_RLS_MESSAGE_DATA_RS msgDataRs) {
        if (msgDataRs != null && msgDataRs.m_dwResult != 0l) {
            String msg = "IRlsCallBack" + ",m_dwResult: " + msgDataRs.m_dwResult;
        }
    }

    /**
     * Shows a room chat line. Messages with a null body or one that the sensitive-word filter
     * matches are dropped. The sender name comes from the room user when known, from the numeric
     * id when it is positive, and is empty otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsRoomMsgBroadcastId(STRU_CL_CAS_MESSAGE_DATA_ID msgBroadcastId) {

        if (msgBroadcastId == null) {
            return;
        }
        if (msgBroadcastId.txtMsg == null) {
            return;
        }
        if (mSensitiveWordFilter != null
                && mSensitiveWordFilter.isContainSensitiveWord(msgBroadcastId.txtMsg)) {
            return;
        }
        if (mMessagePanel != null) {
            RoomUser user2 = LiveRoomManager.getInstance().getRoomUser(msgBroadcastId.m_i64UserID);
            String realNameMes;
            long level = 0;
            if(user2!=null) {
                realNameMes = user2.name;
                //主播等级
                if (user2.uid >= 550000 && user2.uid <= 559999) {
                    long leal = user2.m_i64EquipState;
                    level = UserGradeUtils.getCompereGrade(leal);
                } else {
                    long leav = user2.m_i64EquipState2;
                    level = UserGradeUtils.getNobilityGrade(leav);
                }
            }else {
                if (msgBroadcastId.m_i64UserID > 0) {
                    realNameMes = "" + msgBroadcastId.m_i64UserID;
                }else {
                    realNameMes = "";
                }
            }
                String emgji = msgBroadcastId.txtMsg;
                LogUtils.d("fromName", "" + realName);
                LogUtils.d("msgBroadcastId.m_i64UserID", "" + msgBroadcastId.m_i64UserID);
                LogUtils.d("msgBroadcastId.m_i64DstUserID", "" + msgBroadcastId.m_i64DstUserID);
                // Sender id 90000000 is always shown under the fixed name, overriding the lookup.
                // Its level is still the one computed above.
                if (msgBroadcastId.m_i64UserID == 90000000) { // 神秘人
                    realNameMes = "神秘人";
                }
                mMessagePanel.showChatMsg(realNameMes, msgBroadcastId.m_i64UserID, level, emgji, true);
        }
    }




    // 发送的道具结果回复
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsRs(STRU_CL_CAS_PRESENT_GOODS_RQ goodsRs) {
        LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC onPresentGoodsRs(),Run...");
        LogUtils.e(TAG, "gift fail==:" + goodsRs.m_byResult+goodsRs.m_szDescribe);
        // A result of 0 opens the gift dialog's insufficient-balance prompt; every other result is
        // ignored here.
        if (goodsRs.m_byResult == 0) {
            mGiftDialog.showNotEnoughMoneyDialog();// 余额不足

            return;
        }
    }

    // 赠送道具
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsID(STRU_CL_CAS_PRESENT_GOODS_ID goodsId) {
        LogUtils.e(TAG, "gift:" + goodsId.toString()+"=="+goodsId.m_i64RecvUserID);
        Gift gift = GiftManager.getInstance().getDisplayGift(goodsId.m_lBaseGoodsID);
        long level = 0;
        // 去显示礼物
        if (gift != null) {
            RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
            if(user!=null) {
                realName = user.name;
                //主播等级
                if (user.uid >= 550000 && user.uid <= 559999) {
                    long leal = user.m_i64EquipState;
                    level = UserGradeUtils.getCompereGrade(leal);
                } else {
                    long leav = user.m_i64EquipState2;
                    level = UserGradeUtils.getNobilityGrade(leav);
                }
            }else {
                realName = "";
            }
            mMessagePanel.showGift(goodsId.m_szSrcNickName, goodsId.m_i64UserID, level, goodsId.m_szRecvNickName, goodsId.m_i64RecvUserID, goodsId.m_lGoodsCount,
                    gift, false, false);

            // Gift ids 4680 and 4681, compared without case, play through GiftAnimManager. Every
            // other display gift goes to GiftShowContainer with the sender's name, uid and face
            // from LiveRoomManager.getUser.
            if (gift.giftId.equalsIgnoreCase("4680")||gift.giftId.equalsIgnoreCase("4681")) {
                GiftAnimManager.getInstance().playGift(gift, goodsId);
            } else {
                RoomUserInfo addGiftMsg = new RoomUserInfo();
                RoomUser user1 = LiveRoomManager.getInstance().getUser(goodsId.m_i64UserID);
                addGiftMsg.nickname = user1.name;
                addGiftMsg.uid=user1.uid;
                addGiftMsg.headImgSmall = user1.m_szFaceUrl;

                int style = 0;

                mGiftShowContainer.setGiftInfo(addGiftMsg, gift, goodsId.m_lGoodsCount,style);
            }
            // The count from this packet is stored on the gift object returned by getDisplayGift.
            gift.sendNumber = goodsId.m_lGoodsCount;

            //自己送的礼物，预先扣除余额
            if (goodsId.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
                preCostCoin(gift.giftPrice, goodsId.m_lGoodsCount);
            }
        } else {
            gift = GiftManager.getInstance().getGift(goodsId.m_lBaseGoodsID);
            if (gift != null) {


                RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
                if (user != null) {
                    realName = user.name;
                    //主播等级
                    if (user.uid >= 550000 && user.uid <= 559999) {
                        long leal = user.m_i64EquipState;
                        level = UserGradeUtils.getCompereGrade(leal);
                    } else {
                        long leav = user.m_i64EquipState2;
                        level = UserGradeUtils.getNobilityGrade(leav);
                    }
                } else {
                    realName = "";
                }
                mMessagePanel.showGift(goodsId.m_szSrcNickName, goodsId.m_i64UserID, level, goodsId.m_szRecvNickName, goodsId.m_i64RecvUserID, goodsId.m_lGoodsCount,
                        GiftManager.getInstance().getGift(goodsId.m_lBaseGoodsID),
                        false,
                        false);

                //自己送的礼物，预先扣除余额
                if (goodsId.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
                    preCostCoin(gift.giftPrice, goodsId.m_lGoodsCount);
                }
            } else {
                gift = GiftManager.getInstance().getRoomGift(goodsId.m_lBaseGoodsID);
                if (gift != null) {
                    RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
                    if (user != null) {
                        realName = user.name;
                        //主播等级
                        if (user.uid >= 550000 && user.uid <= 559999) {
                            long leal = user.m_i64EquipState;
                            level = UserGradeUtils.getCompereGrade(leal);
                        } else {
                            long leav = user.m_i64EquipState2;
                            level = UserGradeUtils.getNobilityGrade(leav);
                        }
                    } else {
                        realName = "";
                    }
                    mMessagePanel.showGift(goodsId.m_szSrcNickName, goodsId.m_i64UserID, level, goodsId.m_szRecvNickName, goodsId.m_i64RecvUserID, goodsId.m_lGoodsCount,
                            GiftManager.getInstance().getRoomGift(goodsId.m_lBaseGoodsID),
                            false,
                            false);

                    //自己送的礼物，预先扣除余额
                    if (goodsId.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
                        preCostCoin(gift.giftPrice, goodsId.m_lGoodsCount);
                    }
                } else {
                    RoomUser user = LiveRoomManager.getInstance().getRoomUser(goodsId.m_i64UserID);
                    if (user != null) {
                        realName = user.name;
                        //主播等级
                        if (user.uid >= 550000 && user.uid <= 559999) {
                            long leal = user.m_i64EquipState;
                            level = UserGradeUtils.getCompereGrade(leal);
                        } else {
                            long leav = user.m_i64EquipState2;
                            level = UserGradeUtils.getNobilityGrade(leav);
                        }
                    } else {
                        realName = "";
                    }
                    mMessagePanel.showGift(goodsId.m_szSrcNickName, goodsId.m_i64UserID, level, goodsId.m_szRecvNickName, goodsId.m_i64RecvUserID, goodsId.m_lGoodsCount,
                            null,
                            false,
                            false);
                    // 未知礼物没有价格，不预扣余额
                }

            }
        }
    }

    // 飞屏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsSendFlyScreenRs(STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS flyScreenRs) {

        if (flyScreenRs.m_byResult == 0x01) {
            long reUid = flyScreenRs.m_i64SendUserID;
            String head = LiveRoomManager.getInstance().getUser(reUid).m_szFaceUrl;
            LogUtils.d("Tag", head);
            LogUtils.d("Tag", head);
            showFlyScreen(flyScreenRs.m_i64SendUserID, head, flyScreenRs.m_szSendNickName, flyScreenRs.m_strMsgText);
        }else{
            if (flyScreenRs.m_i64SendUserID == LiveSDKManager.getInstance().getUid()) {
                showNotEnoughMoneyDialog();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAdminOperation(AdminOperation adminOperation) {
        if (adminOperation.isSuccess()) {
            // The tag is cast to Integer, so a tag of another type throws ClassCastException. Tag
            // 0 maps to the kick toast and 1 to the silence toast; other values show nothing.
            int type = (Integer) adminOperation.getTag();
            switch (type) {
                case 0:
                    ToastUtils.showToast(this, "踢人成功");
                    break;
                case 1:
                    ToastUtils.showToast(this, "禁言成功");
                    break;
            }
        } else {
            int type = (Integer) adminOperation.getTag();
            switch (type) {
                case 0:
                    ToastUtils.showToast(this, "踢人失败");
                    break;
                case 1:
                    ToastUtils.showToast(this, "禁言失败");
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserManage(LiveEvent.Manage manage) {
        GBottomMenu.Builder popBuilder = new GBottomMenu.Builder(this);
        // Admins get both kick and silence. An anchor who is not an admin gets only silence, and
        // any other user gets no menu. The admin check runs first, so an admin who is also the
        // anchor sees both items.
        if (mRoomManager.isAdmin()) {
            popBuilder.appendMenuItem("踢人", null, new GBottomMenu.GPopupMenuListener() {

                @Override
                public void onMenuSelected(GBottomMenu.MenuItem menuItem) {
                    mRoomRequest.roomOperationTiren(manage.targetUid, mRoomParams.anchorId);
                }
            });

            popBuilder.appendMenuItem("禁言", null, new GBottomMenu.GPopupMenuListener() {

                @Override
                public void onMenuSelected(GBottomMenu.MenuItem menuItem) {
                    mRoomRequest.roomOperationSilence(manage.targetUid, mRoomParams.anchorId);
                }
            });

            popBuilder.show();

        } else if (mRoomManager.isAnchor()) {
            popBuilder.appendMenuItem("禁言", null, new GBottomMenu.GPopupMenuListener() {

                @Override
                public void onMenuSelected(GBottomMenu.MenuItem menuItem) {
                    mRoomRequest.roomOperationSilence(manage.targetUid, mRoomParams.anchorId);
                }
            });

            popBuilder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRoomProxy(SSC000000 ssc000000) {
        // A result of -1 closes the room and shows dialog type 9 with a fixed message; other
        // results are ignored.
        if (ssc000000.result.intValue() == -1) {
            close();
            showFragmentDialog(9, "禁止进入此房间,请联系管理员!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPraise(SCS000011 scs000011) {
        List<DoLike> lists = scs000011.dl;
        if (lists == null || lists.size() == 0) {
            return;
        }

        // Adds up num over all entries, so counts 3 and 2 add five hearts. A null or empty list
        // returns before the praise view is touched.
        int count = 0;
        for (int i = 0; i < lists.size(); i++) {
            DoLike doLike = lists.get(i);
            count += doLike.num.intValue();
        }

        if (mPraiseView != null) {
            mPraiseView.start();
        }
        mPraiseView.addHearts(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTirenBroadcast(SSC000013 ssc000013) {
        long userID = ssc000013.playerId;
        // Only a kick aimed at the current user closes the room and shows the kick-out dialog.
        if (userID == LiveSDKManager.getInstance().getUid()) {
            close();
            showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, "您被管理员踢出了房间!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSilenceBroadcast(SSC000015 ssc000015) {
        long userID = ssc000015.playerId;
        int silenceTime = ssc000015.times.intValue();
        // Only the current user sees the toast, and its text is fixed.
        if (userID == LiveSDKManager.getInstance().getUid()) {
            ToastUtils.showToast(this, "您被管理员禁言30分钟");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNumberWeidu(NumberWeidu numberWeidu) {
        if (mRoomBottomBar != null) {
            mRoomBottomBar.setChatWeiduNumber(numberWeidu.number);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public boolean handleMessage(Message msg) {

        boolean resultHandle = false;

        // 4000 is share success and is only consumed. 4001 is a share error whose throwable class
        // name chooses a toast. LOGIN_ROOM logs in again after a network change. 4003 is only
        // consumed. TEST_MSG posts a test line and schedules the next one. Any other code returns
        // false.
        switch (msg.what) {
            case 4000:
                // 成功
                resultHandle = true;
                break;
            case 4001:
                Object obj = msg.obj;
                // The check uses contains on the simple class name, so any exception whose name
                // includes one of these strings gets the matching toast. Other errors are still
                // consumed, without a toast.
                String type = obj.getClass().getSimpleName();
                if (type.contains("WechatClientNotExistException")
                        || type.contains("WechatTimelineNotSupportedException")
                        || type.contains("WechatFavoriteNotSupportedException")) {
                    //微信客户端不存在
                    ToastUtils.showToast(this, R.string.ssdk_wechat_client_inavailable);
                } else if (type.contains("QQClientNotExistException")) {
                    ToastUtils.showToast(this, R.string.ssdk_qq_client_inavailable);
                }
                resultHandle = true;
                break;
            case LOGIN_ROOM:
                // 网络发生切换，再次重连或者登入
                if (mRoomManager != null && !mRoomManager.isUpload()) {
                    LiveRoomManager.getInstance().login(roomid, LiveSDKManager.getInstance().getRoomUser());
                }
                resultHandle = true;
                break;
            case 4003:
                resultHandle = true;
                break;
            case TEST_MSG:
                mMessagePanel.showChatMsg("测试", 1000l, 1l, "测试消息:" + testMsgNum++, false);
                mHandler.sendEmptyMessageDelayed(TEST_MSG, 1000);
                resultHandle = true;
                break;
        }
        return resultHandle;
    }


    /**
     * Releases resources in a fixed order: dialog, video surface, handler messages, this
     * activity's player, the SDK's cached player and configs, the gift container, cached user
     * infos, the resize listener and the gift animations. Each branch checks for null and clears
     * its field, so a second call from onDestroy after finish() only repeats the steps that have
     * no field to clear.
     */
    private void closeRoom() {

        dismissDialog();

        if (mVideoView != null) {
            RtpVideoSurfaceView surfaceView = (RtpVideoSurfaceView) mVideoView
                    .findViewById(R.id.li_video_surface_view);
            mVideoView.removeView(surfaceView);
            mVideoView = null;
        }

        if (mHandler != null) {
            // A null token removes every pending message and callback. This stops the TEST_MSG
            // loop and any queued LOGIN_ROOM.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (playerManager != null) {

            // 释放音频焦点
            playerManager.releaseAudioFocus();
            // 停止播放
            playerManager.stopAllPlayer(true,this);
            playerManager.removePlayerStateListener();
            // 移除watch
            playerManager.removePlayerMonitorListener();
            // 移除player
            playerManager = null;
        }

        // Clearing the SDK's cached player and configs means the next onCreate takes the sendCMS
        // path instead of reusing this player.
        if (mSdkManager != null && mSdkManager.playerManager != null) {

            // 清空缓存的播放配置
            mSdkManager.timer = null;
            mSdkManager.m_oAudioConfig = null;
            mSdkManager.m_szVideoConfig.clear();
            mSdkManager.cmsAddress = null;
            mSdkManager.micIndex = -1;
            // 释放音频焦点
            mSdkManager.playerManager.releaseAudioFocus();
            // 停止播放
            mSdkManager.playerManager.stopAllPlayer(true,this);
            mSdkManager.playerManager.removePlayerStateListener();
            // 移除watch
            mSdkManager.playerManager.removePlayerMonitorListener();
            // 移除player
            mSdkManager.playerManager = null;
        }

        if (mGiftShowContainer != null) {
            mGiftShowContainer.release();
        }

        if (mUserInfos != null) {
            synchronized (mUserInfos) {
                mUserInfos.clear();
            }
        }

        if (mRootLayout != null) {
            mRootLayout.setOnResizeListener(null);
            mLayoutResizeListener = null;
        }

        GiftAnimManager.getInstance().clean();
    }

    protected void dismissDialog() {
        if (mRoomDialogFragment != null) {
            // Dismissing with state loss allowed avoids an exception when this runs after the
            // activity has saved its state, for example during teardown.
            mRoomDialogFragment.dismissAllowingStateLoss();
            mRoomDialogFragment = null;
        }
    }

    protected void onCloseBtnClick() {
        finish();
    }


    /**
     * 设置礼物弹出位置
     *
     * @param isOpen 输入框是否打开
     */
    protected void setGiftBottom(boolean isOpen) {
        // Changes the container's bottom margin in place. It is 150 dp while the input box is open
        // and 210 dp otherwise, converted to pixels with dip2px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftShowContainer.getLayoutParams();
        int paddingBottom;
        if (isOpen) {
            paddingBottom = Utils.dip2px(RoomBaseActivity.this, 150);
        } else {
            paddingBottom = Utils.dip2px(RoomBaseActivity.this, 210);
        }
        layoutParams.setMargins(0, 0, 0, paddingBottom);
    }

    /**
     * Returns true for the ids handled here, so subclasses can handle the rest when the base call
     * returns false.
     */
    protected boolean onBottomBarItemClick(int viewId) {
        boolean ret = true;
        switch (viewId) {

            case BOTTOM_BAR_MESSAGE:
                LogUtils.d(TAG, "CLASS RoomBaseActivity,FUNC onMessageBtnClick(),Run...");

                if (mMessagePanel != null) {
                    mMessagePanel.setInputDisplay(true);
                    mRoomBottomBar.closeSubMenu();
                    mRoomBottomBar.setVisibility(View.GONE);
                    mUsersView.setVisibility(View.GONE);
                    setGiftBottom(true);
                }
                break;
            case BOTTOM_BAR_PRIVATE_CHAT:
                LogUtils.d(TAG, "CLASS RoomBaseActivity,FUNC onPrivateChatBtnClick(),Run...");

                RoomChatSelectDialog roomChatSelectDialog = new RoomChatSelectDialog(this);
                roomChatSelectDialog.show();
                break;
            case BOTTOM_BAR_SHARE_WEIBO:
                fristShareShowDialog(2);
                break;
            case BOTTOM_BAR_SHARE_WCHAT:
                fristShareShowDialog(0);
                break;
            case BOTTOM_BAR_SHARE_WCHAT_FRIENDS:
                fristShareShowDialog(1);
                break;
            case BOTTOM_BAR_SHARE_QQ:
                fristShareShowDialog(3);
                break;
            case BOTTOM_BAR_SHARE_QQZONE:
                fristShareShowDialog(4);
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    /**
     * 首次分享需要弹出的dialog
     *
     * @param value 分享平台下标
     */
    private void fristShareShowDialog(int value) {
        //查询sp中是否有 分享 标记的 shareTag
        int ret = PreferencesUtils.getSharePrefInt(getApplicationContext(), ShareUtils.SHARE_TAG, ShareUtils.shareTagArray[value]);
        // A stored flag of 0 means this platform has not shared before: the flag is set to 1 and
        // the tip dialog is shown, and sharing happens only if the user confirms. Any other value
        // shares at once, so the tip appears once per platform.
        if (ret == 0) {//没有的话，添加标记并打开dialog
            PreferencesUtils.putSharePref(getApplicationContext(), ShareUtils.SHARE_TAG, ShareUtils.shareTagArray[value], 1);
            shareShowTipDialog(value, getString(shareTagNameArray[value]));
        } else {//直接分享
            openShare(value);
        }

    }

    /**
     * 分享微博
     */
    private void shareToWeibo() {
        // Unlike the other platforms, the Weibo text carries the page address. SSO is turned off,
        // and the platform calls authorize and showUser before share. Results come back through
        // onComplete or onError.
        mShareSP = new Platform.ShareParams();
        mShareSP.setTitle("示例直播平台");
        mShareSP.setTitleUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setText(getString(R.string.sdk_room_share_content) + " " + String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));

        if (TextUtils.isEmpty(mRoomParams.anchorHead)) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.li_share_logo);
            Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
            mShareSP.setImageData(shareBmp);
        } else {
            mShareSP.setImageUrl(mRoomParams.anchorHead);
        }

        mShareSP.setShareType(4);
        mPlatfrom = ShareSDK.getPlatform(SinaWeibo.NAME);
        mPlatfrom.SSOSetting(false);
        mPlatfrom.setPlatformActionListener(this);
        mPlatfrom.authorize();// 授权
        mPlatfrom.showUser(null);
        mPlatfrom.share(mShareSP);
    }

    /**
     * 分享微信
     */
    private void shareToWChat() {
        mShareSP = new Platform.ShareParams();
        mShareSP.setTitle("示例直播平台");
        mShareSP.setTitleUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setText(getString(R.string.sdk_room_share_content));

        // An empty anchor head, or the device model SM-N9100, makes the share use the bundled logo
        // bitmap instead of the head URL.
        if (TextUtils.isEmpty(mRoomParams.anchorHead) || Build.MODEL.equals("SM-N9100")) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.li_share_logo);
            Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
            mShareSP.setImageData(shareBmp);
        } else {
            mShareSP.setImageUrl(mRoomParams.anchorHead);
        }

        mShareSP.setUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setShareType(4);
        mPlatfrom = ShareSDK.getPlatform(Wechat.NAME);
        mPlatfrom.setPlatformActionListener(this);
        mPlatfrom.share(mShareSP);
    }

    /**
     * 分享微信朋友圈
     */
    private void shareToWChatFriends() {
        mShareSP = new Platform.ShareParams();
        // The Moments share uses the share-content string as its title instead of the fixed title
        // used by the other platforms.
        mShareSP.setTitle(getString(R.string.sdk_room_share_content));
        mShareSP.setTitleUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setText(getString(R.string.sdk_room_share_content));

        if (TextUtils.isEmpty(mRoomParams.anchorHead) || Build.MODEL.equals("SM-N9100")) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.li_share_logo);
            Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
            mShareSP.setImageData(shareBmp);
        } else {
            mShareSP.setImageUrl(mRoomParams.anchorHead);
        }

        mShareSP.setUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setShareType(4);
        mPlatfrom = ShareSDK.getPlatform(WechatMoments.NAME);
        mPlatfrom.setPlatformActionListener(this);
        mPlatfrom.share(mShareSP);
    }

    /**
     * 分享qq
     */
    private void shareToQQ() {
        mShareSP = new Platform.ShareParams();
        mShareSP.setTitle("示例直播平台");
        mShareSP.setTitleUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setText(getString(R.string.sdk_room_share_content));

        if (TextUtils.isEmpty(mRoomParams.anchorHead)) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.li_share_logo);
            Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
            mShareSP.setImageData(shareBmp);
        } else {
            mShareSP.setImageUrl(mRoomParams.anchorHead);
        }

        mShareSP.setUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setShareType(4);
        mPlatfrom = ShareSDK.getPlatform(QQ.NAME);
        mPlatfrom.setPlatformActionListener(this);
        mPlatfrom.share(mShareSP);
    }

    /**
     * 分享QQ空间
     */
    private void shareToQQZone() {
        mShareSP = new Platform.ShareParams();
        mShareSP.setTitle("示例直播平台");
        mShareSP.setTitleUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setText(getString(R.string.sdk_room_share_content));

        if (TextUtils.isEmpty(mRoomParams.anchorHead)) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.li_share_logo);
            Bitmap shareBmp = ((BitmapDrawable) drawable).getBitmap();
            mShareSP.setImageData(shareBmp);
        } else {
            mShareSP.setImageUrl(mRoomParams.anchorHead);
        }

        mShareSP.setUrl(String.format(Locale.CHINA, PAGE_SHARE, mRoomParams.anchorId));
        mShareSP.setShareType(4);
        mPlatfrom = ShareSDK.getPlatform(QZone.NAME);
        mPlatfrom.setPlatformActionListener(this);
        mPlatfrom.share(mShareSP);
    }

    /**
     * Forwards the result to mHandler as message 4000, with the action in arg2, so it is handled
     * on the main thread in handleMessage.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Message msg = new Message();
        msg.what = 4000;
        msg.arg2 = i;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The throwable goes to mHandler as message 4001; handleMessage reads its class name to
        // pick a toast.
        throwable.printStackTrace();

        Message msg = new Message();
        msg.what = 4001;
        msg.obj = throwable;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    // ////////////////////////////////////////////////////////////////
    // *********************Fly Screen******************************/
    // ////////////////////////////////////////////////////////////////

    public void showFlyScreen(long sendId,String imgUri, String name, String msg) {
        LogUtils.d("Tag",imgUri);
        LogUtils.d("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC showFlyScreen(),RUN...");
        FlyItemLayout item = new FlyItemLayout(RoomBaseActivity.this,sendId);
        item.setHeadUriString(imgUri);
        item.setName(name);
        item.setMsg(msg);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The XOR alternates the rows. With flyMoveH at 120 px, for example, the first call sets
        // mFlySupVar to 0 and the item runs at y 0, and the next call sets it to 1 and the item
        // runs at y 120.
        mFlySupVar ^= 1;
        float toYDelta = mFlySupVar * flyMoveH;
        // The item slides from the window's right edge to x 0 over 5300 ms at a fixed height. When
        // the animation ends, the item is looked up by the animation's toString and removed from
        // mFlyView and the map.
        Animation transAnim = new TranslateAnimation(Utils.getWinWidth(this),0, toYDelta, toYDelta);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        item.setLayoutParams(params);
        mFlyView.addView(item);
        flyItemMap.put(transAnim.toString(), item);
        transAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                FlyItemLayout child = flyItemMap.get(animation.toString());
                mFlyView.removeView(child);
                flyItemMap.remove(animation.toString());
            }
        });
        // 设置动画持续时长
        transAnim.setDuration(5300L);
        //播放动画
        item.startAnimation(transAnim);
    }

    /**
     * Maps the platform index to a share method: 0 WeChat, 1 Moments, 2 Weibo, 3 QQ, 4 QZone. Any
     * other value does nothing.
     */
    private void openShare(int value) {
        switch (value) {
            case 0:
                shareToWChat();
                break;
            case 1:
                shareToWChatFriends();
                break;
            case 2:
                shareToWeibo();
                break;
            case 3:
                shareToQQ();
                break;
            case 4:
                shareToQQZone();
                break;
        }
    }

    /**
     * The message is the tip text followed by the quoted platform label. The positive button
     * dismisses the dialog before sharing, and the negative button only dismisses it.
     */
    public void shareShowTipDialog(final int value, String contextTxt) {
        String context = getString(R.string.li_share_tip_dialog_context) + "\"" + contextTxt + "\"";
        RoomBaseActivity.showDialog(this, "", context,
                getString(R.string.btn_ok), getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                openShare(value);
                                break;
                        }
                    }
                },null,true);
    }




    /**
     * A null title is left unset. Any exception while building or showing the dialog is logged,
     * and null is returned.
     */
    private static GAlertDialog showDialog(Context context, CharSequence title,
                                           CharSequence msg, CharSequence positiveStr,
                                           CharSequence negativeStr, DialogInterface.OnClickListener onClickListener,
                                           GAlertDialog.OnDialogDismissCallBack dismissCallBack,boolean isCanceledOnTouchOutside) {
        GAlertDialog dialog = null;
        try {
            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);

            if (title != null) {
                builder.setTitle(title);
            }
            builder.setMessage(msg);
            builder.setPositiveButton(positiveStr);
            builder.setNegativeButton(negativeStr);
            builder.setOnClickListener(onClickListener);
            builder.setDissmissCallBack(dismissCallBack);
            builder.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            dialog = builder.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        return dialog;
    }


    public void showFragmentDialog(final int type, String msg) {

        LogUtils.d(TAG, "showFragmentDialog:" + msg);

        try {
            if (mRoomDialogFragment != null) {
                mRoomDialogFragment.setOnDismiss2Finish(false);
            }
            // Any earlier dialog is dismissed before the new one is shown, so at most one
            // RoomDialogFragment exists. A failure is logged, and for the kick-out and ban types
            // the activity finishes.
            dismissDialog();
            mRoomDialogFragment = RoomDialogFragment.newInstance(type, msg);
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mRoomDialogFragment.show(ft, "dialog");
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            if (type == DIALOG_BE_STRIKED_OUT_ROOM || type == RoomDialogFragment.DIALOG_FORBID_ENTER_ROOM) {
                finish();
            }
        }
    }

    public void loginRoomWithPwd(String msg) {
        // Passes the room id and the given text to mRoomManager.loginNavigate.
        mRoomManager.loginNavigate(mRoomParams.roomId, msg);
    }

    /**
     * Downloads the image on a new thread with a 6000 ms connect timeout and caching turned off.
     * The result reaches the static handler as a what==1 message, which stores it in mp.
     * BitmapFactory returns null for data it cannot decode, and that null is delivered too. A
     * thrown exception is only printed, so mp keeps its old value.
     */
    public static void getHttpBitmap(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // 获取一个URL对象
                    URL myFileURL = new URL(url);
                    // 创建一个http连接对象用于获取url链接参数
                    HttpURLConnection conn = (HttpURLConnection) myFileURL
                            .openConnection();
                    // 设置连接超时6s
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    // 关闭缓存机制
                    conn.setUseCaches(false);
                    // 获取字节输入流
                    InputStream is = conn.getInputStream();
                    // 把字节输入流转换为图片资源
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = bitmap;

                    handler.sendMessage(msg);// 向主线程发送消息

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Keeps the current room and switches the anchor to the chosen mic holder, with an empty refer
     * key and isFollowed false. finish() runs before LiveSDKManager.enterRoom, so the old room is
     * torn down first.
     */
    public void switchLiveAnchor(RoomUser user) {
        RoomParams params=new RoomParams();
        params.roomId=mRoomParams.roomId;
        params.referKey="";
        params.uid=LiveSDKManager.getInstance().getUid();
        params.meck=LiveSDKManager.getInstance().getMeck();
        params.anchorId=user.uid;
        params.anchorName=user.name;
        params.anchorHead=user.m_szFaceUrl;
        params.isFollowed=false;
        finish();
        LiveSDKManager.getInstance().enterRoom(this,params);

    }
    public void enterMoreVideosRoom(String roomid,String roomName,String roomFace,String anthorId,String referKey) {
        finish();
        RoomUtils.enterRoom(this,roomid,roomName,roomFace,anthorId,referKey);

    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserList(ArrayList<RoomUser> userList) {
        mUsersView.refreshUsers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewUserCallBack(RoomUser obj) {
        switch (obj.packType) {
            // Only packet type 1005 is handled. Entries for the anchor, or whose uid equals
            // m_speakId, are skipped; any other new user refreshes the list and gets a welcome
            // line at the level worked out from the same uid range as chat messages.
            case 1005: // 新用户进入房间
                if(obj.uid != mRoomParams.anchorId&&obj.uid!=obj.m_speakId){
                    mUsersView.refreshUsers();

                    long level = 0;
                    //主播等级
                    if (obj.uid >= 550000 && obj.uid <= 559999) {
                        long leal = obj.m_i64EquipState;
                        level = UserGradeUtils.getCompereGrade(leal);
                    } else {
                        long leav = obj.m_i64EquipState2;
                        level = UserGradeUtils.getNobilityGrade(leav);
                    }
                    mMessagePanel.showChatMsg(obj.name, obj.uid, level, "来了，欢迎～", false);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLevalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID obj) {
        // A uid of 0 is ignored; any other leave refreshes the user list.
        if(obj.m_i64UserID!=0) {
            mUsersView.refreshUsers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePCUserLeave(STRU_CL_CAS_ASK_ACTION_RQ obj) {
        // Only operation type 15 with a zero extra parameter marks the user as left in
        // LiveRoomManager and refreshes the list.
        if (obj.m_byOptType == 15
                && obj.m_lOtherParam == 0) {
            LiveRoomManager.getInstance().addLeave(obj.m_i64UserID);
            mUsersView.refreshUsers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLogout(STRU_CL_CAS_LOGOUT_ROOM_ID obj) {

        // Only a logout of the current user from this room shows the kick-out dialog, using the
        // server's error text as the message.
        if (obj.m_i64UserID == LiveSDKManager.getInstance().getUid()
                &&  obj.m_lRoomID == mRoomParams.roomId) {
            showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, obj.m_szErrInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRoomisLock(STRU_CAS_CL_PACKAGE_RQ rq) {

        if (rq != null){
            // A set isFlag shows the kick-out dialog, which also finishes the activity if the
            // dialog fails to appear.
            if(rq.isFlag){
                showFragmentDialog(DIALOG_BE_STRIKED_OUT_ROOM, "无法进入直播间");
            }
        }
    }

    public void reLogin(){
        // The upload flag is saved before close(true) and written back after it, so a re-login
        // keeps the current upload mode. The login then uses the SDK's RoomUser as it is.
        boolean isFlag = LiveRoomManager.getInstance().isUpLoad;
        LiveRoomManager.getInstance().close(true);
        LiveRoomManager.getInstance().isUpLoad = isFlag;
        LiveRoomManager.getInstance().login(roomid, LiveSDKManager.getInstance().getRoomUser());
    }
}
