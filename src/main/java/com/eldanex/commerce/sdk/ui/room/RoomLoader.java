/*
 * Runs the client side of one live-room session as a process-wide singleton: entering a room,
 * logging in, and turning server packets delivered over EventBus into dialogs, player calls and
 * script calls for the chat panels. enterRoom may first ask about mobile data. ifNeedRequestforCqs
 * then registers for events and either fetches the server list or calls roomInit, which logs in
 * through LiveRoomManager; the reply arrives in onLoginFinished. Every @Subscribe handler runs on
 * the main thread and shares context, roomId, userCount, the single dialog field and the views
 * passed to setRoomView and setRoomCycleView. finish resets flags and drops view references before
 * the next room.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.RoomGiftAdapter;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.RoomCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.PackConstants;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CAS_CL_ROOM_USERNUMBER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RS_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RS_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGOUT_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.GiftDialog;
import com.eldanex.commerce.sdk.ui.VideoView;
import com.eldanex.commerce.sdk.ui.sgift.GiftAnimManager;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.player.PlayerManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RoomLoader
 * <p/>
 * Description: 房间单例
 */
public class RoomLoader {
    /**
     * Also used as the lock object for the blocks that update userCount.
     */
    public static final String TAG = "RoomLoader";
    /**
     * Compared as text with the goods id of the local user's own gifts, before the mission checks
     * in the gift handlers.
     */
    private static final String APPLEID = "3821";    // 苹果ID
    /**
     * Created lazily by getInstance and kept for the life of the process, so the fields below
     * carry over between rooms unless finish or enterRoom resets them.
     */
    private static RoomLoader instance;

    /**
     * Activity of the room being shown; enterRoom sets it and finish clears it. Most handlers read
     * it without a null check, so they expect to run between those two calls.
     */
    public RoomActivity context;
    private MessageView messageView;
    private GiftDialog giftDialog;
    private FrameLayout runWayLayout;
    private VideoViewGroup videoViewGroup;

    /**
     * Detail passed to enterRoom; its isSong flag decides whether results for the stored song gift
     * produce the song toasts.
     */
    public RoomDetailInfo roomInfo;
    public ArrayList<BannerModel> roomAlertBannerList;  //充值
    public ArrayList<BannerModel> flowerClickBannerList;    //送花
    /**
     * reChargeWithBanner shows only the image of the first entry, and it hides the banner when the
     * list is null or empty.
     */
    public ArrayList<BannerModel> bannerList;           //送礼物
    /**
     * Media server address built from a successful login reply and handed to PlayerManager.
     */
    public CMSAddress publicCmsAddress;
    private GiftAnimManager giftAnimManager;
    private ChatPanelView public_panel_view;    //公屏区域
    private ChatPanelView private_panel_view;   //私屏区域
    private UserListView user_list_view;
    private RoomRequest roomRequest;
    private RoomTabBar roomTabBar;
    private PlayerManager playerManager;

    /**
     * Anchor the user asked to watch; when it is positive, setAnchorIndex moves the pager to that
     * anchor's mic.
     */
    public int anchorId;
    /**
     * Current balance used for the shortfall when a gift fails for lack of funds: price × count −
     * coins is the value passed to reChargeWithBanner.
     */
    public float coins;
    long startTime;

    /**
     * Created together with the singleton, so it binds to the Looper of the thread that first
     * calls getInstance. It carries the login reminder, the reconnect check and the marquee
     * chaining.
     */
    private Handler handler = new Handler();
    /**
     * Once a password has been asked for, the prompt switches from the first-time text to the
     * retry text.
     */
    public boolean hasInputPwd = false;
    /**
     * Room requested by enterRoom. roomInit compares it with LiveRoomManager.roomID to decide
     * whether a login is needed, and several handlers ignore packets for other rooms.
     */
    public int roomId = 0;
    /**
     * The single room dialog. The show methods hide any visible dialog before they replace this
     * reference, so normally only one of them is on screen.
     */
    public Dialog dialog;
    /**
     * Manager operation codes carried in m_byOptType and matched by the switch blocks in
     * onManagerActionCallBack and onManagerActionCallBackV2.
     */
    public static final int STRIKE_OUT_ROOM = 0;
    public static final int TEMP_ADMIN = 2;
    public static final int CHANGE_ADMIN_POWER = 11;
    public static final int IP_LIMIT = 4;
    public static final int MIC_UP_DOWN = 5;
    /**
     * Type codes written into the gbMessage call by showBroadCastMessage. Several constant groups
     * here share values, so each group only has meaning in its own field.
     */
    public static final int ROOM_BROAD_CAST = 1;// 房间广播
    public static final int COMMON_MSG_TEMP_ADMIN = 1; // 设置为临时管理员的系统tips
    public static final int NOBILITY_BROAD_CAST = 2;// 贵族广播
    public static final int MSG_LIMIT = 3; //禁言
    /**
     * Type codes for roomMessage, written as its first script argument. The car variant adds a car
     * id, and the single-anchor variant is chosen when the player reports exactly one mic.
     */
    public static final int MSG_CALL_BACK = 0;
    public static final int MSG_ENTER_ROOM = 1;
    public static final int MSG_EXIT_ROOM = 2;
    public static final int MSG_ENTER_ROOM_WITH_CAR = 3;
    public static final int MSG_ENTER_ROOM_FOR_SINGLE_ANCHOR = 4;
    /**
     * Opt types in action packets: FLOWER_CALLBACK reports flowers sent, and MY_FLOWER reports the
     * local user's current free-flower count.
     */
    public static final int FLOWER_CALLBACK = 18;//送花返回
    public static final int MY_FLOWER = 17;//我自己的鲜花返回
    /**
     * Also the success value that m_byLoginResult and m_byResult are compared with.
     */
    public static final int SUCCESS = 1; // 服务器返回 成功发消息

    /**
     * sysType values for the system notice; tempAdmin passes SYS_COMMON_MSG_TYPE to showCommonMsg.
     */
    public static final int SYS_MSG_TYPE = 1;
    public static final int SYS_COMMON_MSG_TYPE = 2;

    /**
     * Subtype that showCommonMsg writes when temporary admin rights are granted or removed.
     */
    public static final int ADMIN_TEMP_ADD = 1;
    public static final int ADMIN_TEMP_CANCLE = 2;
    /**
     * TEXT_CHAT is an action opt type for refused text chat. WATCH_TALK is a manager opt type
     * handled by watchTalk.
     */
    public static final int TEXT_CHAT = 11;
    public static final int WATCH_TALK = 16;

    /**
     * getVideoAreaGift returns the first entry in this list with a positive count.
     */
    public ArrayList<Gift> videoAreaPackageGift = new ArrayList<>();    //视频区域背包礼物剔除了增送

    /**
     * Package gifts grouped by category key in insertion order. getGift searches only the first
     * six groups, and finish sets the map to null.
     */
    public LinkedHashMap<String, ArrayList<Gift>> packageGiftMap;

    /**
     * Timestamp taken in roomInit; receiveMicUserCallBack logs the time from here to the arrival
     * of the full mic list.
     */
    private long startInitTime;

    /**
     * Local room user count. It is seeded from the user list on the first resource reply, raised
     * for each entering user, lowered for each leaving user, and replaced by user_list_view on
     * count packets.
     */
    int userCount = 0;

    /**
     * Posted by loginRemind to run 60 seconds later; finish removes it from the handler.
     */
    private Runnable loginRemindRunnable = new Runnable() {

        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
            }
        }
    };
    public long startRoomActivityTime;

    /**
     * Double-checked lazy creation. The lock is taken only while instance is still null, and it
     * locks on LiveRoomManager.class rather than on this class.
     */
    public static RoomLoader getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new RoomLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the activity's views. They must be set before events arrive, because handlers such as
     * onLoginFinished use videoViewGroup without a null check. finish treats a set anchorView as
     * the sign that these views exist.
     */
    public void setRoomView(AnchorView anchorView, MessageView messageView,
                            GiftDialog giftDialog, FrameLayout runWayLayout, VideoViewGroup videoViewGroup, RoomTabBar roomTabBar) {
        this.anchorView = anchorView;
        this.messageView = messageView;
        this.giftDialog = giftDialog;
        this.runWayLayout = runWayLayout;
        this.videoViewGroup = videoViewGroup;
        this.roomTabBar = roomTabBar;
    }

    /*
     * 公屏 私屏 贵族
     */

    public void setRoomCycleView(ChatPanelView public_panel_view, ChatPanelView private_panel_view, UserListView user_list_view) {
        // These panels are where loadUrl writes; a null panel makes loadUrl drop the script for
        // that side.
        this.public_panel_view = public_panel_view;
        this.private_panel_view = private_panel_view;
        this.user_list_view = user_list_view;
    }


    /**
     * When anchorView is set, finish calls onDestroy on this manager, so it must be set together
     * with the views.
     */
    public void setGiftManager(GiftAnimManager giftController) {
        this.giftAnimManager = giftController;
    }

    /**
     * Returns the singleton to idle after a room closes. Flags and counters are reset and the
     * command handler's data listener is cleared on every call. Unregistering from EventBus, the
     * destroy calls and nulling the views and the activity happen only while anchorView is set,
     * that is, after setRoomView and before an earlier finish. Nulling matters because the
     * singleton outlives the activity.
     */
    public void finish() {
        userCount = 0;
        isFirst_1028 = true;
        isAlreView = false;
        isStarting = false;//设不播放
        tempTime = 0;
        RoomCmdHandler roomCmdHandler = LiveRoomManager.getInstance().getRoomCmdHandler();
        roomCmdHandler.setRoomDataListener(null);
        if (anchorView != null) {
            EventBusManager.getInstance().unregister(this);
            videoViewGroup.onDestory();
            giftAnimManager.onDestroy();
            giftDialog.onDestroy();
            anchorView = null;
            messageView = null;
            giftDialog = null;
            videoViewGroup = null;
            roomTabBar = null;
            giftAnimManager = null;
            user_list_view = null;
            public_panel_view = null;
            private_panel_view = null;
            packageGiftMap = null;
            context = null;
            // Drops a pending login reminder so it cannot run against the cleared activity.
            handler.removeCallbacks(loginRemindRunnable);
            LogUtils.i(TAG, "RoomLoader finish");
        }
    }

    private AnchorView anchorView;

    /*
     * 房间接口之一,进入房间
     */
    public void enterRoom(RoomActivity context, RoomDetailInfo roomInfo, int anchorId) {
        // Stores the target room before any prompt, so the dialog callbacks and later handlers see
        // it. On a mobile network, and only until the user has accepted once in this process, a
        // yes/no dialog comes first: No leaves the room, Yes sets the static flag and continues.
        // Otherwise the flow goes on at once.
        this.context = context;
        this.roomInfo = roomInfo;
        this.roomId = roomInfo.room_id;
        this.anchorId = anchorId;
        if (!hasPromptMobileNetwork && Utils.isMobileNetworkAvailable(context)) {
            RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            exitRoom();
                            break;

                        case DialogInterface.BUTTON_POSITIVE:
                            hasPromptMobileNetwork = true;// 已经提示过,调整为不在提示
                            ifNeedRequestforCqs();
                            break;
                    }
                }
            }, R.string.sdk_network_3g_msg, R.string.yes, R.string.no);
        } else {

            ifNeedRequestforCqs();
        }
    }

    /**
     * Static, so accepting the mobile-data prompt once covers every later room in the same
     * process.
     */
    private static boolean hasPromptMobileNetwork = false;

    //是否需要去获取CQS地址
    private void ifNeedRequestforCqs() {
        // Shows the loading animation, which onLoginFinished or exitRoom later dismisses.
        // Registers with EventBus before any request so no reply is missed. With no cached server
        // list, the reply to getServerList goes to onGetserverFinish, which stores the list and
        // calls roomInit; with a list, roomInit runs directly.
        RoomUtils.showAnimLoading(context, false, true);
        roomRequest = new RoomRequest();
        EventBusManager.getInstance().register(this);
        if (LiveRoomManager.getInstance().cqsList == null || LiveRoomManager.getInstance().cqsList.size() == 0) {
            roomRequest.getServerList("cqs");
        } else {
            roomInit();
        }
        // Reset on every entry so the private panel can show its not-logged-in notice again.
        context.isUnlogin_private_chat_shown = false;  //标识私屏有无登录
        initMoreViewData();
    }

    /**
     * Fills the shared MoreView name and picture lists with the recharge entry and, when the
     * car-drift switch is on, the car-drift entry. With only these entries the lists hold one or
     * two items, so the size check against 5 passes and both are cleared and rebuilt on each call.
     * The two lists stay parallel because both follow the same switch.
     */
    private void initMoreViewData() {
        if (MoreView.nameList.size() != 5) {
            MoreView.nameList.clear();
            MoreView.nameList.add(R.string.room_more_recharge);
            if (LiveSDKManager.getInstance().IS_CAR_DIRFT) {
                MoreView.nameList.add(R.string.car_drift);
            }
        }

        if (MoreView.picList.size() != 5) {
            MoreView.picList.clear();
            MoreView.picList.add(R.drawable.room_more_recharge_selector);
            if (LiveSDKManager.getInstance().IS_CAR_DIRFT) {
                MoreView.picList.add(R.drawable.car_drift_selector);
            }
        }
    }

    /**
     * Refreshes the views, then logs in only when the requested room differs from
     * LiveRoomManager.roomID. With no current room (roomID <= 0) it logs in directly. With another
     * room open it first closes that session and records its statistics, then restarts the timer
     * for the new login. When the ids match, no login is sent and the existing session and cached
     * mic list are reused.
     */
    protected void roomInit() {
        startInitTime = System.currentTimeMillis();
        LogUtils.i(TAG, "BaseRoomActivity room start init cur RoomId:" + roomId + " pre roomId:" + LiveRoomManager.roomID);
        roomReSet();

        // 切换房间
        if (LiveRoomManager.roomID != roomId) {
            if (LiveRoomManager.roomID <= 0) {
                LiveRoomManager.getInstance().loginRoom(roomId, getLoginUser());
                startStatisticsTimer();
            } else if (LiveRoomManager.roomID > 0) {
                LiveRoomManager.getInstance().close(true);
                getInstance().recordStatistics();
                LiveRoomManager.getInstance().loginRoom(roomId, getLoginUser());
                startStatisticsTimer();

            }
        }
    }

    /**
     * Reapplies session state to the current activity's views. The mic list and user count are
     * pushed only when the session already belongs to roomId, because otherwise they describe
     * another room. The free-flower count is always pushed, through setFlowerCount, which clamps
     * it at zero.
     */
    private void roomReSet() {
        if (LiveRoomManager.roomID == roomId) {
            setMicUser();
        }

        if (anchorView != null) {
            anchorView.setActivity(context);
        }

        if (messageView != null) {
            messageView.setActivity(context);
        }

        LiveRoomManager.getInstance().getRoomCmdHandler();

        int flowerCount = LiveRoomManager.getInstance().getFreeFlowerCount();
        setFlowerCount(flowerCount);

        if (LiveRoomManager.roomID == roomId) {
            if (roomTabBar != null) {
                roomTabBar.updateRoomUserCount(LiveRoomManager.getInstance().roomUserCount);
            }
        }
    }

    /**
     * Schedules loginRemindRunnable to run once after 60 × 1000 = 60000 ms; finish removes it if
     * it is still pending.
     */
    private void loginRemind() {
        handler.postDelayed(loginRemindRunnable, 60 * 1000);
    }

    /**
     * Keeps the returned dialog in the shared field so later dialogs hide it before they show.
     */
    public void showPopupLoginDialog(Context context, final String refferKey) {
        dialog = RoomUtils.showPopupLoginDialog(context, refferKey);
    }

    /**
     * @Description:登陆房间回包
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFinished(STRU_CL_CAS_LOGIN_ROOM_RS obj) {
        // Login reply for roomInit, reLogin or the password dialog. On success with a usable media
        // address (non-empty host and a port above zero) it builds publicCmsAddress, creates the
        // player for the room and passes the mic count to both videoViewGroup and the player. A
        // success without an address changes only the loading state.
        if (obj != null && obj.m_byLoginResult == SUCCESS) {// 登陆成功
            if (obj != null && !TextUtils.isEmpty(obj.m_szMcsAddr) && obj.m_wMcsPort > 0) {
                publicCmsAddress = new CMSAddress(obj.m_lRoomID, obj.m_szMcsAddr, obj.m_wMcsPort);
                PlayerManager.getInstance().PlayerCreate(obj.m_lRoomID, LiveRoomManager.getInstance());
                LogUtils.d(TAG, "启动-》视频结束,videoViewGroup=" + videoViewGroup);
                videoViewGroup.curMicCount = (obj.m_byMicCount);
                PlayerManager.getInstance().setCmsAddress(publicCmsAddress, obj.m_byMicCount);
                LogUtils.d("CmsAddress",
                        "roomIp : " + publicCmsAddress.roomIp + "  roomId:  " + publicCmsAddress.roomId + " roomPort:  " + publicCmsAddress.roomPort);
            }
        } else {
            // A wrong-password error closes the session and records statistics, then asks for a
            // password. The first prompt uses the input text and later prompts use the retry text,
            // chosen by hasInputPwd. Any other failure goes to roomLoginFailDialog.
            if (obj.m_szErrInfo.trim().equals("房间密码不正确")) {
                LiveRoomManager.getInstance().close(false);
                getInstance().recordStatistics();
                if (hasInputPwd) {
                    showPwdDialog(R.string.re_input_pwd);
                } else {
                    showPwdDialog(R.string.input_pwd);
                    hasInputPwd = true;
                }
            } else {
                roomLoginFailDialog(obj);
            }
        }

        // Runs after success and after failure, so the loading animation ends whenever a reply
        // arrives.
        RoomUtils.dismissAnimLoading();
    }

    /**
     * Media configuration for the public mics (m_byMicType 0); other mic types are ignored. In
     * NORMAL mode it lays out the normal video mode again. It then reports the mic count to the
     * registered listener, if there is one, and hands the configuration to the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMeidaConfigCallBack(STRU_CL_CAS_MEDIA_CONFIG_ID obj) {
        LogUtils.i(TAG, "receive: 获取媒体信息完成");
        if (obj.m_byMicType == 0) {
            if (context.videoMode == RoomActivity.VideoMode.NORMAL) {
                context.changeNomalVideosMode(null);
            }
            if (onReceiveMicCountListener != null) {
                onReceiveMicCountListener.onReceiveMicCount(obj.m_byMicCount);
            }
            PlayerManager.getInstance().setMediaConfigInfo(obj);
        }
    }

    /**
     * Media server change. Type 0 goes straight to the player. Type 2 restarts the watched private
     * mic only when one is selected (privateMicIndex != -1). It uses the private media config and
     * mic state cached on LiveRoomManager, which must already exist because
     * mediaConfigInfo.m_byMicCount is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCMSChangeCallBack(CMSAddress obj) {
        LogUtils.i("RoomReadData", "1057的 回包-------m_byMicType：" + obj.m_byMicType);
        if (obj.m_byMicType == 0) {
            PlayerManager.getInstance().onCmsChange(obj, 3);
        } else if (obj.m_byMicType == 2) {
            if (context.privateMicIndex != -1) {
                STRU_CL_CAS_MEDIA_CONFIG_ID mediaConfigInfo = LiveRoomManager.getInstance().roomPrivateMediaCinfig;
                STRU_CL_CAS_MIC_STATE_ID_V2 roomPrivateMicState = LiveRoomManager.getInstance().roomPrivateMicState;

                PlayerManager.getInstance().startSetPrivateMic(obj, mediaConfigInfo, roomPrivateMicState, mediaConfigInfo.m_byMicCount,
                        context.privateMicIndex, obj.m_byMicType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePrivateAndLiveMicCallBack(STRU_CL_CAS_MOBILE_MIC_STATE_ID obj) {

    }

    /**
     * Gate that makes the setup in onActionRsCallBack run once per room entry; finish and exitRoom
     * set it back to true.
     */
    public boolean isFirst_1028 = true;

    /**
     * On the first resource reply after entry, builds the private mic list, seeds userCount from
     * the full user list and shows it on the tab bar. Later replies do nothing. roomTabBar must
     * already be set when this first reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionRsCallBack(STRU_CL_CAS_RES_REQUEST_RS obj) {
        if (isFirst_1028) {
            isFirst_1028 = false;
            context.initPrivateMicList();
            userCount = LiveRoomManager.getInstance().getUserList().size();
            synchronized (TAG) {
                roomTabBar.updateRoomUserCount(userCount);
            }
        }

    }

    /**
     * 接收登出房间回包
     *
     * @param obj
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLogout(STRU_CL_CAS_LOGOUT_ROOM_ID obj) {
        // Reacts only to a logout aimed at this user in this room; the dialog's button leaves the
        // room.
        if (obj.m_lRoomID == roomId && obj.m_i64UserID == LiveSDKManager.getInstance().getUid()) {
            showSysMsgLogout(obj.m_szErrInfo, 0);
        }

    }


    /**
     * isAlreView and tempTime record that the watched private mic was just taken down in
     * THREE_VIDEO mode. receivePlayerCallBack uses them to suppress the second notice if it
     * follows within 20 seconds.
     */
    boolean isAlreView = false;
    long tempTime = 0;

    /**
     * Player state for private mics (micType 2). State 4 on the watched index shows the leave
     * dialog, unless a mic-down was handled less than 20000 ms earlier in THREE_VIDEO mode.
     * Example: mic down at t and state 4 at t+5 s gives no dialog and clears the mark; state 4 at
     * t+25 s shows the dialog. State 10 hides any room dialog that is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePlayerCallBack(PlayerState playerState) {
        if (playerState.state == 4 && playerState.micType == 2 && context.privateMicIndex == playerState.micIndex) {
            long curTime = System.currentTimeMillis();
            long diffTime = curTime - tempTime;
            if (isAlreView && context.videoMode == RoomActivity.VideoMode.THREE_VIDEO && diffTime < 20000) {
                isAlreView = false;
            } else {
                showPrivateMicLogout("主播在火星，别等了......", playerState.micType);
            }
        } else if (playerState.state == 10 && playerState.micType == 2) {
            if (dialog != null && dialog.isShowing()) {
                dialog.hide();
            }
        }
    }

    /**
     * User packets. packType 1005 with m_speakId 0 is handled as a user entering; packType 1015 is
     * a state change forwarded to the user list. For an entry, the count is raised first, then an
     * enter line is written unless the user is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNewUserCallBack(final RoomUser obj) {
        if (obj != null && obj.packType == 1005 && obj.m_speakId == 0) {
            synchronized (TAG) {
                userCount++;
                if (roomTabBar != null) {
                    roomTabBar.updateRoomUserCount(userCount);
                }
            }
            //用户进入
            long uid = LiveRoomManager.getInstance().roomUser.uid;
            long objUid = obj.uid;

            try {
                boolean isSelf;
                if (uid == objUid) {
                    isSelf = true;
                } else {
                    isSelf = false;
                }

                String state;
                if (obj.isHideInRoom()) {
                    state = "隐身";
                } else {
                    state = "在线";
                }
                LogUtils.i(TAG, "新用户进入 " + obj.name + "(" + obj.uid + ") 状态:" + state);

                // When the local user enters hidden, the server is asked to switch it to the
                // online state returned by toOnLineState.
                if (isSelf && obj.isHideInRoom()) { //改变状态
                    int newState = obj.toOnLineState();
                    LiveRoomManager.getInstance().getRoomCmdHandler().sendUserStateChange(obj.uid, newState);
                }

                if (!obj.isHideInRoom()) {    //只有非隐身用户进入显示提示语

                    // The converted value is used only in the log line below.
                    BigDecimal bigValue = ByteBuffer.readUnsignedLong(obj.m_i64EquipState);
                    // With no entry tip, a plain enter message is written, using the single-anchor
                    // variant when the player reports exactly one mic. With a tip, a car message
                    // is written only if matcherCarId finds an id in range; otherwise nothing is
                    // written.
                    if (TextUtils.isEmpty(obj.comeinTip)) {
                        if (PlayerManager.getInstance().getMicCount() == 1) {
                            roomMessage(obj.name, obj.uid,
                                    MSG_ENTER_ROOM_FOR_SINGLE_ANCHOR, obj.m_i64EquipState, isSelf, 0,
                                    obj.m_i64EquipState2);
                        } else {
                            roomMessage(obj.name, obj.uid, MSG_ENTER_ROOM, obj.m_i64EquipState, isSelf, 0,
                                    obj.m_i64EquipState2);
                        }
                    } else {
                        int carId = matcherCarId(obj.comeinTip);
                        if (carId > 0) {
                            roomMessage(obj.name, obj.uid, MSG_ENTER_ROOM_WITH_CAR, obj.m_i64EquipState, isSelf, carId,
                                    obj.m_i64EquipState2);
                        }
                    }

                    LogUtils.i(TAG, "obj.uid:" + obj.uid + " m_i64EquipState:" + obj.m_i64EquipState + " convert to:" + bigValue.toString());
                }
            } catch (IOException e) {
                // Both the IOException from the unsigned conversion and any other exception are
                // caught and logged; the count update above has already happened by then.
                LogUtils.printStackTrace(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj != null && obj.packType == 1015 && null != user_list_view) {
            user_list_view.changeRoomUserState(obj);
        }

    }

    /**
     * Removes the leaving user from the room user list and lowers userCount under the TAG lock.
     * The tab bar is updated only while the count stays above zero, so a drop to 0 leaves the old
     * number on screen. The exit line needs the user record, so a user missing from the cache
     * produces no message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLevalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID obj) {
        if (obj != null) {
            LiveRoomManager liveRoomManager = LiveRoomManager.getInstance();
            RoomUser user = liveRoomManager.getRoomUser(obj.m_i64UserID);
            synchronized (TAG) {
                liveRoomManager.getAllRoomUsers().remove(user);
                userCount--;

                if (roomTabBar != null) {
                    if (userCount > 0) {
                        roomTabBar.updateRoomUserCount(userCount);
                    }
                }
            }

            if (user != null) {
                try {
                    BigDecimal bigValue = ByteBuffer.readUnsignedLong(user.m_i64EquipState);
                    roomMessage(user.name, user.uid, MSG_EXIT_ROOM, user.m_i64EquipState, false, 0,
                            user.m_i64EquipState2);
                    LogUtils.i(TAG, "obj.uid:" + user.uid + " m_i64EquipState:" + user.m_i64EquipState + " convert to:" + bigValue.toString());
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                }

            }
        }
    }

    /**
     * Manager results in the older format, where users are looked up by id. A successful mic-down
     * with no target (m_i64DstUserId 0) first handles the private mic. m_lOtherParam packs the mic
     * type in its high 16 bits and the index in its low 16, so 0x00020003 gives type 2, index 3.
     * For type 2 both mic lists are refreshed. If that index is the one watched in THREE_VIDEO
     * mode, the leave dialog is shown and the time is stored for receivePlayerCallBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerActionCallBack(STRU_CL_CAS_MANAGER_ON_USER_ID obj) {
        if (obj != null) {

            if (obj.m_byOptType == MIC_UP_DOWN && obj.m_byResult == SUCCESS && obj.m_i64DstUserId == 0) {//下
                int temp = obj.m_lOtherParam;
                int micType = temp >> 16;
                int micIndex = obj.m_lOtherParam & 0xFFFF;

                if (micType == 2) {
                    context.updataPrivateMicList();
                    context.updataliveMicList();

                    if (context.videoMode == RoomActivity.VideoMode.THREE_VIDEO && context.privateMicIndex == micIndex) {
                        showPrivateMicLeave("主播已下麦......", 0);
                        isAlreView = true;
                        tempTime = System.currentTimeMillis();
                    }
                }
            }

            // Either lookup can return null. Each case below checks only the user it needs, and
            // IP_LIMIT, MIC_UP_DOWN and WATCH_TALK need none.
            RoomUser managerUserInfo = LiveRoomManager.getInstance().getUser(obj.m_i64ManagerId);
            RoomUser dsUserInfo = LiveRoomManager.getInstance().getUser(obj.m_i64DstUserId);

            if (obj.m_byResult == SUCCESS) {

                switch (obj.m_byOptType) {
                    case STRIKE_OUT_ROOM:

                        if (managerUserInfo != null) {
                            strikeOutRoom(managerUserInfo.uid, managerUserInfo.name, obj.m_i64DstUserId,
                                    obj.m_szDescribe);
                        }
                        break;

                    case TEMP_ADMIN:

                        if (dsUserInfo != null) {
                            // tempAdmin checks the manager itself and does nothing when the
                            // manager is null.
                            tempAdmin(managerUserInfo, dsUserInfo, obj.m_lOtherParam);
                        }

                        break;
                    case CHANGE_ADMIN_POWER:
                        if (dsUserInfo != null) {
                            changeAdminPower(dsUserInfo, obj.m_lOtherParam);
                        }

                        break;
                    case MSG_LIMIT:
                        if (managerUserInfo != null) {
                            msgLimit(obj.m_i64ManagerId, managerUserInfo.name, obj.m_i64DstUserId,
                                    obj.m_lOtherParam);
                        }

                        break;
                    case IP_LIMIT:
                        limitIp(obj.m_i64DstUserId);
                        break;

                    case MIC_UP_DOWN:
                        upOrDownMic(obj.m_i64DstUserId, obj.m_lOtherParam);
                        break;
                    case WATCH_TALK:
                        watchTalk(obj.m_lOtherParam);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shortfall above which the recharge page receives the amount; at or below it,
     * reChargeWithBanner passes 0.
     */
    public static final int NOT_ENOUGH_MONEY_LIMIT_VALUE = 6000;    //不足多少乐币时显示活动banner

    /**
     * Same dispatch as the older format, but the packet carries the manager and target users, so
     * no cache lookups are made. STRIKE_OUT_ROOM and MSG_LIMIT read obj.managerUser.name directly,
     * so that user must be present in the packet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManagerActionCallBackV2(STRU_CL_CAS_MANAGER_ON_USER_ID_V2 obj) {
        if (obj.managerV1.m_byResult == SUCCESS) {
            switch (obj.managerV1.m_byOptType) {
                case STRIKE_OUT_ROOM:
                    strikeOutRoom(obj.managerV1.m_i64ManagerId, obj.managerUser.name, obj.managerV1.m_i64DstUserId, obj.managerV1.m_szDescribe);
                    break;
                case TEMP_ADMIN:
                    tempAdmin(obj.managerUser, obj.destUser, obj.managerV1.m_lOtherParam);
                    break;
                case MSG_LIMIT:
                    msgLimit(obj.managerV1.m_i64ManagerId, obj.managerUser.name, obj.managerV1.m_i64DstUserId, obj.managerV1.m_lOtherParam);
                    break;
                case IP_LIMIT:
                    limitIp(obj.managerV1.m_i64DstUserId);
                    break;
                case MIC_UP_DOWN:
                    upOrDownMic(obj.managerV1.m_i64DstUserId, obj.managerV1.m_lOtherParam);
                    break;
                case CHANGE_ADMIN_POWER:
                    changeAdminPower(obj.destUser, obj.managerV1.m_lOtherParam);
                    break;
                case WATCH_TALK:
                    watchTalk(obj.managerV1.m_lOtherParam);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Kick result for a kicking user found in the cache. Success runs the same strike-out handling
     * as a manager kick; failure shows the server text. Nothing happens when the kicking user is
     * not cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKingKIckCallBack(STRU_CL_CAS_KING_KICK_RS obj) {
        RoomUser kingUser = LiveRoomManager.getInstance().getUser(obj.m_i64UsrId);
        if (kingUser != null) {
            if (obj.m_byResult == SUCCESS) {
                strikeOutRoom(kingUser.uid, kingUser.name, obj.m_i64DstUserId, obj.m_szDescribe);
            } else {
                showSysDialog(obj.m_szDescribe);
            }
        }
    }

    /**
     * Optional listener that receives the public mic count from media configuration packets.
     */
    private OnReceiveMicCountListener onReceiveMicCountListener;

    /**
     * Full mic list. The pager loop detaches the first child of each VideoView and re-attaches it
     * at the same position, which makes Android attach and lay it out again. The ids of seats that
     * have a speaker but no anchor profile are joined, for example "101,205," trimmed to
     * "101,205", and requested; the reply goes to onGetUserListSuccess. Public mic entries (type
     * 0) are copied into PlayerManager.micUsers at the same index, so that array must be at least
     * as long as the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMicUserCallBack(STRU_CL_CAS_MIC_STATE_ID obj) {
        ViewPager vp = context.videoViewGroup.videoViewPager;
        for (int i = 0; i < vp.getChildCount(); i++) {
            VideoView videoView = (VideoView) vp.getChildAt(i);
            View view = videoView.getChildAt(0);
            videoView.removeViewAt(0);
            videoView.addView(view, 0);
        }

        LogUtils.i(TAG, "RoomLoader receiveMicUserCallBack");
        ArrayList<STRU_MIC_STATE_INFO> macUsers = LiveRoomManager.getInstance()
                .getMicUser();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < macUsers.size(); i++) {
            if (macUsers.get(i).anchor == null && macUsers.get(i).m_i64SpeakUserID > 0) {
                buffer.append(macUsers.get(i).m_i64SpeakUserID + ",");
            }
            if (macUsers.get(i).m_byMicType == 0) {
                PlayerManager.getInstance().micUsers[i] = macUsers.get(i);
            }
        }

        String ids = buffer.toString();

        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
            roomRequest.sendAnchorList(ids, "room");
        }

        // Once the list is stored, players are started, the anchor view is refreshed and the pager
        // is moved to the anchor, in that order. The log line reports the time since roomInit.
        PlayerManager.getInstance().ensurePlayingAll();
        setMicUser();
        setAnchorIndex();

        long useTime = System.currentTimeMillis() - startInitTime;
        LogUtils.i(TAG, "BaseRoomActivity room end init time:" + useTime);
    }


    /**
     * Answer to the id request made in receiveMicUserCallBack. Each returned anchor is attached to
     * every mic entry whose speaker id equals its guagua_id, which keeps those seats out of the
     * next request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserListSuccess(Anchor anchor) {
        if (anchor.isSuccess() && anchor.list != null && anchor.list.size() > 0) {
            for (int i = 0; i < anchor.list.size(); i++) {
                for (int j = 0; j < LiveRoomManager.getInstance().getMicUser().size(); j++) {
                    if (LiveRoomManager.getInstance().getMicUser().get(j).m_i64SpeakUserID == anchor.list.get(i).guagua_id) {
                        LiveRoomManager.getInstance().getMicUser().get(j).anchor = anchor.list.get(i);
                    }
                }
            }
        }
    }

    /**
     * Single seat change. Only public mics (type 0) refresh the anchor view and switch that seat's
     * player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMicUserChangeCallBack(STRU_MIC_STATE_INFO obj) {
        LogUtils.i(TAG, "receiveMacUserChangeCallBack obj.m_i64SpeakUserID"
                + obj.m_i64SpeakUserID + " index:" + obj.m_sMicIndex + " micType:" + obj.m_byMicType);

        if (obj.m_byMicType == 0) {
            setMicUser();
            PlayerManager.getInstance().micOnOff(obj);
        } else if (obj.m_byMicType == 2) {

        }

    }

    /**
     * Action packets in the older format. For opt 0, a message from another user addressed to the
     * local user is shown in the private area. A packet whose sender is the local user is treated
     * as a send failure, and its text is shown in a dialog. MY_FLOWER replaces the free-flower
     * count; FLOWER_CALLBACK and TEXT_CHAT are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionCallBack(STRU_CL_CAS_ASK_ACTION_RQ obj) {
        LogUtils.i("RoomReadData", "1030---m_byOptType:" + obj.m_byOptType + ",m_i64DstUserId:" + obj.m_i64DstUserId + ",m_lOtherParam:" + obj.m_lOtherParam + ",m_lResult:" + obj.m_lResult);
        switch (obj.m_byOptType) {
            case 0:  //接收聊天消息
                //判断是不是自己发送的信息，发送失败的提示
                if (obj.m_i64UserID != LiveRoomManager.getInstance().roomUser.uid && obj.m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {
                    RoomUser sendUser = LiveRoomManager.getInstance().getUser(obj.m_i64UserID);
                    RoomUser targetUser = LiveRoomManager.getInstance().getUser(obj.m_i64DstUserId);
                    if (sendUser != null && targetUser != null) {
                        showMsg(sendUser, targetUser, obj.m_szDescribe, true, true);
                    }
                } else {    //判断自己的发送状态，为失败时给提示
                    if (obj.m_i64UserID == LiveRoomManager.getInstance().roomUser.uid) {
                        LogUtils.e(TAG, "onActionCallBack 发送聊天消息失败：result:" + obj.m_lResult + " userId:" + obj.m_i64UserID + " desc:" + obj.m_szDescribe
                                + " m_byOptType:" + obj.m_byOptType + " m_lOtherParam:" + obj.m_lOtherParam);
                        showSysDialog(obj.m_szDescribe);
                    }
                }
                break;
            case TEXT_CHAT:  //拒绝文本聊天
                LogUtils.e(TAG, "onActionCallBack 拒绝文本聊天：result:" + obj.m_lResult + " userId:" + obj.m_i64UserID + " desc:" + obj.m_szDescribe
                        + " m_byOptType:" + obj.m_byOptType + " m_lOtherParam:" + obj.m_lOtherParam);
                break;
            case FLOWER_CALLBACK:
                LogUtils.i(TAG, "onActionCallBack 18 送出去的鲜花数量：" + String.valueOf(obj.m_lOtherParam));
                break;
            case MY_FLOWER:
                LogUtils.i(TAG, "onActionCallBack 17 我当前的鲜花是：" + String.valueOf(obj.m_lOtherParam));
                setFlowerCount(obj.m_lOtherParam);
                break;
            // Opt 15: result 0 shows the refusal text. Result 1 with m_lOtherParam 1 or 2 switches
            // to private video for m_i64UserID, starting from the public layout in NORMAL mode and
            // from the private layout otherwise.
            case 15:
                if (obj.m_lResult == 0)// 无权限
                {
                    showSysDialog(obj.m_szDescribe);
                } else if (obj.m_lResult == 1)// 操作成功
                {
                    if (obj.m_lOtherParam == 2 || obj.m_lOtherParam == 1) {
                        if (context.videoMode == RoomActivity.VideoMode.NORMAL) {
                            context.publicChangePrivateVideosMode(obj.m_i64UserID);
                        } else {
                            context.privateChangePrivateVideosMode(obj.m_i64UserID);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same chat handling as the older format, with the users carried in the packet.
     * FLOWER_CALLBACK here lowers the local count by the amount sent and writes the flower line.
     * With 5 held, sending 3 leaves 2; sending 7 gives −2, which setFlowerCount clamps to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionCallBackV2(STRU_CL_CAS_ASK_ACTION_RS_V2 obj) {
        switch (obj.actionRS.m_byOptType) {
            case 0:  //接收聊天消息
                //判断是不是自己发送的信息，发送失败的提示
                if (obj.sendUser.uid != LiveRoomManager.getInstance().roomUser.uid && obj.receiveUser.uid == LiveRoomManager.getInstance().roomUser.uid) {
                    showMsg(obj.sendUser, obj.receiveUser, obj.actionRS.m_szDescribe, true, true);
                } else {    //判断自己的发送状态，为失败时给提示
                    if (obj.sendUser.uid == LiveRoomManager.getInstance().roomUser.uid) {
                        LogUtils.e(TAG, "onActionCallBackV2 发送聊天消息失败：result:" + obj.actionRS.m_lResult + " userId:" + obj.sendUser.uid + " desc:" + obj.actionRS.m_szDescribe
                                + " m_byOptType:" + obj.actionRS.m_byOptType + " m_lOtherParam:" + obj.actionRS.m_lOtherParam);
                        showSysDialog(obj.actionRS.m_szDescribe);
                    }
                }
                break;
            case TEXT_CHAT:  //拒绝文本聊天
                LogUtils.e(TAG, "onActionCallBackV2 拒绝文本聊天：result:" + obj.actionRS.m_lResult + " userId:" + obj.sendUser.uid + " desc:" + obj.actionRS.m_szDescribe
                        + " m_byOptType:" + obj.actionRS.m_byOptType + " m_lOtherParam:" + obj.actionRS.m_lOtherParam);
                break;
            case MY_FLOWER:
                LogUtils.i(TAG, "onActionCallBackV2 17 我当前的鲜花是：" + String.valueOf(obj.actionRS.m_lOtherParam));
                setFlowerCount(obj.actionRS.m_lOtherParam);
                break;
            case FLOWER_CALLBACK:
                int count = LiveRoomManager.getInstance().getFreeFlowerCount();
                setFlowerCount(count - obj.actionRS.m_lOtherParam);
                showFlowers(obj.sendUser, obj.receiveUser, obj.actionRS.m_lOtherParam, false);
                LogUtils.i(TAG, "onActionCallBackV2 18 送出去的鲜花数量：" + String.valueOf(obj.actionRS.m_lOtherParam));
                break;
            default:
                break;
        }
    }

    /**
     * Handled exactly like the V2 packet, including its log tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionCallBackV3(STRU_CL_CAS_ASK_ACTION_RS_V3 obj) {
        switch (obj.actionRS.m_byOptType) {
            case 0:  //接收聊天消息
                //判断是不是自己发送的信息，发送失败的提示
                if (obj.sendUser.uid != LiveRoomManager.getInstance().roomUser.uid
                        && obj.receiveUser.uid == LiveRoomManager.getInstance().roomUser.uid) {

                    showMsg(obj.sendUser, obj.receiveUser, obj.actionRS.m_szDescribe, true, true);
                } else {    //判断自己的发送状态，为失败时给提示
                    if (obj.sendUser.uid == LiveRoomManager.getInstance().roomUser.uid) {
                        LogUtils.e(TAG, "onActionCallBackV2 发送聊天消息失败：result:"
                                + obj.actionRS.m_lResult + " userId:" + obj.sendUser.uid + " desc:" + obj.actionRS.m_szDescribe
                                + " m_byOptType:" + obj.actionRS.m_byOptType + " m_lOtherParam:" + obj.actionRS.m_lOtherParam);
                        showSysDialog(obj.actionRS.m_szDescribe);
                    }
                }
                break;
            case TEXT_CHAT:  //拒绝文本聊天
                LogUtils.e(TAG, "onActionCallBackV2 拒绝文本聊天：result:" + obj.actionRS.m_lResult + " userId:" + obj.sendUser.uid + " desc:" + obj.actionRS.m_szDescribe
                        + " m_byOptType:" + obj.actionRS.m_byOptType + " m_lOtherParam:" + obj.actionRS.m_lOtherParam);
                break;
            case MY_FLOWER:
                LogUtils.i(TAG, "onActionCallBackV2 17 我当前的鲜花是：" + String.valueOf(obj.actionRS.m_lOtherParam));
                setFlowerCount(obj.actionRS.m_lOtherParam);
                break;
            case FLOWER_CALLBACK:
                int count = LiveRoomManager.getInstance().getFreeFlowerCount();
                setFlowerCount(count - obj.actionRS.m_lOtherParam);
                showFlowers(obj.sendUser, obj.receiveUser, obj.actionRS.m_lOtherParam, false);
                LogUtils.i(TAG, "onActionCallBackV2 18 送出去的鲜花数量：" + String.valueOf(obj.actionRS.m_lOtherParam));
                break;
            default:
                break;
        }
    }

    /**
     * Flower requests in the V3 format are echoed to the panel; other opt types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionCallBackV3Rs(STRU_CL_CAS_ASK_ACTION_RQ_V3 obj) {
        if (obj.actionRQ.m_byOptType == FLOWER_CALLBACK) {
            showFlowers(obj.srcUser, obj.desUser, obj.actionRQ.m_lOtherParam, false);
        }
    }


    /**
     * Chat text with sender and receiver in the packet. A destination of 0 means everyone and goes
     * to the public panel. A directed message goes to the private panel only when m_bIsPrivate is
     * 1. msg is built only for the log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessageCallBackV2(STRU_CL_CAS_MESSAGE_DATA_ID_V2 obj) {
        boolean isPrivate;

        if (obj.msg.m_bIsPrivate == 1) {
            isPrivate = true;
        } else {
            isPrivate = false;
        }

        String msg;

        if (obj.msg.m_i64DstUserID == 0) {
            msg = "公屏消息:" + obj.sendUser.name + " 对  大家 说:" + obj.msg.txtMsg;
            showMsg(obj.sendUser, obj.receiveUser, obj.msg.txtMsg, false, isPrivate);
        } else {
            msg = "公屏消息:" + obj.sendUser.name + " 对  " + obj.receiveUser.name + " 说:" + obj.msg.txtMsg;
            if (isPrivate) { //私屏
                showMsg(obj.sendUser, obj.receiveUser, obj.msg.txtMsg, true, isPrivate);
            } else {
                showMsg(obj.sendUser, obj.receiveUser, obj.msg.txtMsg, false, isPrivate);
            }
        }

        LogUtils.i(TAG, "receiveMessageCallBackV2 obj.m_i64UserID:" + obj.sendUser.uid + " msg:" + msg);
    }

    /**
     * Older chat format, where users are looked up by id and an unknown sender drops the packet.
     * For messages to everyone, the receiver is looked up by the room id; if that finds nothing,
     * showMsg substitutes its everyone placeholder. A directed message with an unknown receiver is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessageCallBack(STRU_CL_CAS_MESSAGE_DATA_ID obj) {
        RoomUser sendUser = LiveRoomManager.getInstance().getUser(obj.m_i64UserID);
        if (sendUser != null) {
            String msg;

            if (obj.m_i64DstUserID == 0) {
                RoomUser receiveUser = LiveRoomManager.getInstance().getUser(obj.m_lRoomID);

                msg = "公屏消息:" + sendUser.name + " 对  大家 说:" + obj.txtMsg;
                showMsg(sendUser, receiveUser, obj.txtMsg, false, false);
            } else {
                RoomUser receiveUser = LiveRoomManager.getInstance().getUser(obj.m_i64DstUserID);
                if (receiveUser == null) {
                    return;
                }

                showMsg(sendUser, receiveUser, obj.txtMsg, false, false);
                msg = "公屏消息:" + sendUser.name + " 对  " + receiveUser.name + " 说:" + obj.txtMsg;
            }

            LogUtils.i(TAG, "receiveMessageCallBack obj.m_i64UserID:" + sendUser.uid + " msg:" + msg);

        }

    }

    /**
     * Gift result in the V4 format. When the local user is the sender, it refreshes the balance
     * through the gift dialog, records an analytics event and saves the gift and count to the
     * quick-gift history. Every gift is then written to the public panel. If the sender is local
     * and the base id equals the stored song gift id (6542 when none is stored), a song room also
     * shows a success toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGoodsCallBackV2(STRU_CL_CAS_PRESENT_GOODS_ID_V4 obj) {

        String goodsID = String.valueOf(obj.goodsV3.m_lGoodsID);
        String msg = "   goodsID=" + goodsID + "   baseGoodsID=" + obj.goodsV3.m_lBaseGoodsID + "   " + obj.goodsV3.m_lGoodsCount + "   " + obj.goodsV3.m_szDescribe;
        LogUtils.i("GiftDialog", "receiveGoodsCallBackV2:" + msg);


        RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
        if (obj.goodsV3.m_i64SenderUserID == roomUser.uid || obj.goodsV3.m_i64RecvUserID == roomUser.uid) {    //自己的包内礼物
            if (obj.goodsV3.m_i64SenderUserID == roomUser.uid) {

                if (APPLEID.equals(goodsID) && BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()) {
                    PlayerManager.getInstance().getMicCount();
                }

                if (giftDialog != null) {
                    giftDialog.sendMyMoneyRequest();
                }
                UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");

                int baseGoodId = obj.goodsV3.m_lBaseGoodsID;
                Gift gift = GiftHelper.getGift(baseGoodId);
                if (gift != null) {
                    int count = obj.goodsV3.m_lGoodsCount;
                    QuickGiftHelper.saveSendedGift(context, gift, count);
                }

            }
        }

        //自己可界面展示的礼物
        boolean z = obj.goodsV3.m_lGoodsCount == 1;
        showGift(obj.goodsV3.m_szSenderNickName, obj.goodsV3.m_i64SenderUserID, obj.goodsV3.m_i64SenderEquipState, "" + obj.goodsV3.m_lSenderUserState, obj.goodsV3.m_szRecvNickName, obj.goodsV3.m_i64RecvUserID, obj.goodsV3.m_i64RecvEquipState, "" + obj.goodsV3.m_lRecvUserState,
                obj.goodsV3.m_lGoodsCount, obj.goodsV3.m_lBaseGoodsID, obj.goodsV3.m_lGoodsID, obj.goodsV3.m_szDescribe, z, obj.goodsV3.m_lSenderUserState, 0, 0);

        //如果在点歌对话框，增送点歌礼物
        if (obj.goodsV3.m_i64SenderUserID == roomUser.uid) {
            if (PreferencesUtils.getSharePrefInt(context, "song_dialog", "songBaseGoodId", 6542) == obj.goodsV3.m_lBaseGoodsID) {
                if (RoomLoader.getInstance().roomInfo.isSong) {
                    ToastUtils.showToast(context, "点歌成功");
                    UmengAgent.onEvent(context, "requestSongSuccess", "点歌成功");
                }
            }
        }
    }

    /**
     * Forwards the V5 packet unchanged to the V4 handler; this compiles only because V5 is a
     * subtype of V4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGoodsCallBackV3(STRU_CL_CAS_PRESENT_GOODS_ID_V5 obj) {
        receiveGoodsCallBackV2(obj);
    }

    /**
     * Oldest gift format. It does the same sender bookkeeping and song toast as the V4 handler.
     * The packet carries no equipment states, so showGift receives 0 and "0" and uses cached user
     * records where it finds them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGoodsCallBack(STRU_CL_CAS_PRESENT_GOODS_ID obj) {
        String goodsID = String.valueOf(obj.m_lGoodsID);
        String msg = "   goodsID=" + goodsID + "   " + obj.m_lGoodsCount + "   " + obj.m_szDescribe;
        LogUtils.i("GiftDialog", "receiveGoodsCallBackV2:" + msg);

        RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
        if (obj.m_i64UserID == roomUser.uid || obj.m_i64RecvUserID == roomUser.uid) {    //自己的包内礼物
            if (obj.m_i64UserID == roomUser.uid) {

                if (APPLEID.equals(goodsID) && BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()) {
                    PlayerManager.getInstance().getMicCount();
                }

                if (giftDialog != null) {
                    giftDialog.sendMyMoneyRequest();
                }
                UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");

                int baseGoodId = obj.m_lBaseGoodsID;
                Gift gift = GiftHelper.getGift(baseGoodId);
                if (gift != null) {
                    int count = obj.m_lGoodsCount;
                    QuickGiftHelper.saveSendedGift(context, gift, count);
                }
            }
        }

        //自己可界面展示的礼物
        if (obj.m_lGoodsCount == 1) {
        }
        showGift(obj.m_szSrcNickName, obj.m_i64UserID, 0, "0", obj.m_szRecvNickName, obj.m_i64RecvUserID, 0, "0",
                obj.m_lGoodsCount, obj.m_lBaseGoodsID, obj.m_lGoodsID, obj.m_szDescribe, false, 0, 0, 0);

        //如果在点歌对话框，增送点歌礼物
        if (obj.m_i64UserID == roomUser.uid) {
            if (PreferencesUtils.getSharePrefInt(context, "song_dialog", "songBaseGoodId", 6542) == obj.m_lBaseGoodsID) {
                if (RoomLoader.getInstance().roomInfo.isSong) {
                    ToastUtils.showToast(context, "点歌成功");
                    UmengAgent.onEvent(context, "requestSongSuccess", "点歌成功");
                }
            }
        }

    }

    /*
     * 接收礼物回包
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePackageGiftCallBack(STRU_SVR_ACS_PACKAGE_PRESENT_RS obj) {
        // Result of sending a gift from the package. The gift is looked up in packageGiftMap by
        // base id before the result is checked.
        LogUtils.i(TAG, "onReceivePackageGiftCallBack obj.m_byResult:" + obj.m_byResult + " rs.m_szDescribe:" + obj.m_szDescribe);
        Gift packageGift = getGift(String.valueOf(obj.m_iBaseGoodsID));
        if (obj.m_byResult == 1) {
            //自己可界面展示的礼物
            RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
            if (obj.m_i64UserID == roomUser.uid || obj.m_i64RecvUserID == roomUser.uid) {    //自己的包内礼物
                // On success for the local sender, the local stock drops by the consumed amount (5
                // held, 2 used → 3). The selected cell's badge and the dialog page are refreshed,
                // and a gift that reaches exactly 0 is removed from the page. The gift's own
                // success tip, if it has one, is shown as a toast.
                if (obj.m_i64UserID == roomUser.uid && packageGift != null) {

                    packageGift.giftNum -= obj.m_iConsumedAmount;//扣除使用掉的包内礼物数量

                    if (RoomGiftAdapter.lastSelectedHolder != null) {
                        RoomGiftAdapter.lastSelectedHolder.packageGiftNotice.setText(String.valueOf(packageGift.giftNum));
                    }
                    // giftDialog must be set here, because initPageGift is called on it directly.
                    giftDialog.initPageGift(packageGiftMap);
                    if (packageGift.giftNum == 0) {
                        giftDialog.remoreViewPageGift(packageGift);
                    }

                    if (giftDialog != null) {
                        giftDialog.sendMyMoneyRequest();
                    }
                    UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");

                    if (!TextUtils.isEmpty(packageGift.succ_tips)) {
                        ToastUtils.showToast(context, packageGift.succ_tips);
                    }
                }
            }
            // The panel line uses the consumed amount as the count. Failures instead show the
            // server text in a dialog.
            showGift(obj.m_szSrcNickName, obj.m_i64UserID, obj.m_i64EquipState, String.valueOf(obj.m_i64EquipState2), obj.m_szRecvNickName, obj.m_i64RecvUserID,
                    obj.m_i64RecvState, String.valueOf(obj.m_i64RecvState2), obj.m_iConsumedAmount, obj.m_iBaseGoodsID, obj.m_iGoodsId, null, false, obj.m_iSendUserState, 0, 0);
        } else {    //增送提示
            showSysDialog(obj.m_szDescribe);
        }
    }

    /*
     * 增送消息接收回包
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGoodsFailCallBack(STRU_CL_CAS_PRESENT_GOODS_RQ obj) {
        // Failed gift. If the text reports an insufficient balance and the gift is known, the
        // shortfall price × count − coins is passed to reChargeWithBanner: price 100, count 99,
        // coins 2000 gives 7900. Other failures become a system line in the private panel. If the
        // receiver is the local user and the gift is the stored song gift in a song room, a song
        // failure toast follows.
        LogUtils.i(TAG, "receiveGoodsFailCallBack obj.m_byResult:" + obj.m_byResult + " resion:" + obj.m_szDescribe);
        if (obj.m_szDescribe.contains("余额不足")) {
            Gift gift = LiveRoomManager.getInstance().getGift(String.valueOf(obj.m_lGoodsID));
            if (gift != null) {
                float distance = gift.giftPrice * obj.m_lGoodsCount - coins;
                reChargeWithBanner(distance);
            }
        } else {
            showSysMsg(obj.m_szDescribe, true, 1);
        }
        //点击发送礼物通知后接收的包，判断，如果在点歌，点歌失败
        RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
        if (obj.m_i64RecvUserID == roomUser.uid) {
            if (PreferencesUtils.getSharePrefInt(context, "song_dialog", "songBaseGoodId", 6542) == obj.m_lBaseGoodsID) {
                if (RoomLoader.getInstance().roomInfo.isSong) {
                    ToastUtils.showToast(context, "点歌失败");
                }
            }
        }
    }

    /**
     * @param obj
     * @Description:全服广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorldGoodsCallBack(STRU_CL_CAS_PRESENT_WORLD_GOODS_ID obj) {
        // Server-wide gift seen in this room. It does the same sender bookkeeping as the room gift
        // handlers, then writes a public line with both users' station ids and zero equipment
        // states.
        String goodsID = String.valueOf(obj.m_lGoodsID);
        String msg = "   goodsID=" + goodsID + "   " + obj.m_lGoodsCount + "   " + obj.m_szDescribe;
        LogUtils.i(TAG, "receiveWorldGoodsCallBackV2:" + msg);

        //自己若送上全服礼物
        RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
        if (obj.m_i64UserID == roomUser.uid || obj.m_i64RecvUserID == roomUser.uid) {
            if (obj.m_i64UserID == roomUser.uid) {
                if (APPLEID.equals(goodsID) && BannerModel.isDoSendAppleMission() && BannerModel.isNewMissionQualify()) {
                    PlayerManager.getInstance().getMicCount();
                }

                if (giftDialog != null) {
                    giftDialog.sendMyMoneyRequest();
                }
                UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");


                int baseGoodId = obj.m_lBaseGoodsID;
                Gift gift = GiftHelper.getGift(baseGoodId);
                if (gift != null) {
                    int count = obj.m_lGoodsCount;
                    QuickGiftHelper.saveSendedGift(context, gift, count);
                }
            }
        }

        int baseGiftId = obj.m_lBaseGoodsID;
        showGift(obj.m_szUserNickName, obj.m_i64UserID, 0, "0", obj.m_szRecvUserNickName, obj.m_i64RecvUserID, 0, "0",
                obj.m_lGoodsCount, baseGiftId, obj.m_lGoodsID, obj.m_szDescribe, false, 0, obj.m_byUserStationID, obj.m_byRecvUserStationId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorldGoodsCallBackToAll(STRU_CL_CQS_PRESENT_WORLD_GOODS_ID obj) {

        // Server-wide gift relayed to all rooms. Sender bookkeeping runs without the mission
        // check, and the panel line is written only when someone else sent the gift. The embedded
        // marquee item is posted back onto EventBus, where onRunWayNotice queues it.
        String goodsID = String.valueOf(obj.m_lGoodsID);
        String msg = "   goodsID=" + goodsID + "   " + obj.m_lGoodsCount + "   " + obj.m_szDescript;

        //自己若送上全服礼物
        RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
        if (obj.m_i64UserID == roomUser.uid || obj.m_i64RecvUserID == roomUser.uid) {
            if (obj.m_i64UserID == roomUser.uid) {

                if (giftDialog != null) {
                    giftDialog.sendMyMoneyRequest();
                }
                UmengAgent.onEvent(context, "sendGiftEvent", "增送成功");


                int baseGoodId = obj.m_lBaseGoodsID;
                Gift gift = GiftHelper.getGift(baseGoodId);
                if (gift != null) {
                    int count = obj.m_lGoodsCount;
                    QuickGiftHelper.saveSendedGift(context, gift, count);
                }
            }
        }

        int baseGiftId = obj.m_lBaseGoodsID;

        if (obj.m_i64UserID != roomUser.uid) {
            showGift(
                obj.m_szUserNickName, obj.m_i64UserID,
                obj.m_i64SendUserEquipState,
                "" + obj.m_i64SendUserEquipState2,
                obj.m_szRecvUserNickName, obj.m_i64RecvUserID,
                obj.m_i64RecvUserEquipState,
                "" + obj.m_i64RecvUserEquipState2, obj.m_lGoodsCount,
                baseGiftId, obj.m_lGoodsID, obj.m_szDescript, false, 0,
                obj.m_bySendUserStationID, obj.m_byRecvUserStationID);
        }

        //广播跑马灯
        EventBusManager.getInstance().post(obj.runWayRS);

    }

    /**
     * @param obj
     * @Description:全服礼物操作失败，接收活动礼物回包
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorldGoodsFailCallBack(STRU_CL_CAS_PRESENT_WORLD_GOODS_RS obj) {
        // Same insufficient-balance and message handling as receiveGoodsFailCallBack, without the
        // song check.
        LogUtils.i(TAG, "receiveWorldGoodsFailCallBack obj.m_byResult:" + obj.m_byResult + " resion:" + obj.m_szDescribe);
        if (obj.m_szDescribe.contains("余额不足")) {
            Gift gift = LiveRoomManager.getInstance().getGift(String.valueOf(obj.m_lGoodsID));
            if (gift != null) {
                float distance = gift.giftPrice * obj.m_lGoodsCount - coins;
                reChargeWithBanner(distance);
            }
        } else {
            showSysMsg(obj.m_szDescribe, true, 1);
        }
    }

    /**
     * @param obj
     * @Description:管理员操作回包
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveManageCallBack(CL_CAS_MANAGER_ON_ROOM_ID obj) {
        // Opt 4 with success and a positive manager id is shown as a room broadcast. Otherwise
        // every opt type above 4 except 12 becomes a public system line; the separate branch for
        // 11 gives the same result. For example, 5 is shown, while 12 and 3 are ignored.
        LogUtils.i(TAG, "receiveManageCallBack: " + obj.m_szManagerNickName + " "
                + obj.m_szDescribe);

        if (obj.m_byOptType == 4
                && obj.m_byResult == SUCCESS && obj.m_i64ManagerId > 0) {
            RoomUser managerUserInfo = LiveRoomManager.getInstance().getUser(obj.m_i64ManagerId);
            RoomUser targetUser = LiveRoomManager.getInstance().getUser(obj.m_i64DstUserId);
            showBroadCastMessage(managerUserInfo, targetUser, obj.m_szManagerNickName,
                    obj.m_i64ManagerId, obj.m_szDescribe, ROOM_BROAD_CAST);
        } else if (obj.m_byOptType == 11) {
            showSysMsg(obj.m_szDescribe, false, 1);
        } else if (obj.m_byOptType > 4 && obj.m_byOptType != 12) {
            showSysMsg(obj.m_szDescribe, false, 1);
        }
    }

    /**
     * Queue of pending marquee items, taken from the head by startRunWayRS. isStarting is true
     * while an item is on screen, and finish clears it.
     */
    ArrayList<RunWayRS> runWayRSList = new ArrayList<RunWayRS>();
    boolean isStarting = false;

    /**
     * 跑马灯接收
     *
     * @param runWay
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunWayNotice(RunWayRS runWay) {
        // Every item is queued. Playback starts only when the layout exists and nothing is
        // playing, so items that arrive without a layout stay queued until a later item arrives
        // while one is set.
        if (runWayRSList == null) {
            runWayRSList = new ArrayList<RunWayRS>();
        }
        runWayRSList.add(runWay);

        if (runWayLayout != null && runWayRSList.size() > 0) {
            if (!isStarting) {
                startRunWayRS();
            }
        }
    }

    /**
     * Plays queued items one at a time. A marquee joins the layout only once its gift image is
     * ready. When it finishes, a task posted to the handler removes it, clears the flag and calls
     * this method again, which either takes the next item or, with the queue empty, leaves
     * isStarting false.
     */
    public void startRunWayRS() {
        isStarting = true;
        if (runWayRSList.size() > 0) {
            RunWayRS runWay = runWayRSList.remove(0);
            final MarqueeSurfaceText marquee = new MarqueeSurfaceText(context);
            marquee.setMarqueeListener(new MarqueeSurfaceText.MarqueeListener() {

                @Override
                public void onObtainGiftImage() {
                    runWayLayout.addView(marquee);
                }

                @Override
                public void onFinish(MarqueeSurfaceText marquee) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isStarting = false;
                            runWayLayout.removeView(marquee);
                            startRunWayRS();
                        }
                    });
                }
            });
            marquee.setformatText(runWay);
        } else {
            //没有更多跑马灯信息不做操作
            isStarting = false;
        }
    }

    /**
     * 房间属性改变
     *
     * @param list
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPropertyCallback(ArrayList list) {
        // Subscribes to the raw ArrayList type, so any ArrayList posted on the bus reaches it, and
        // entries are checked one by one by type. A non-empty welcome property becomes a public
        // system line. The name property updates the title and the user list header with a new
        // RoomDetailInfo. For each CMSAddress entry, the whole list is handed to the player.
        LogUtils.i(TAG, "onRoomPropertyCallback");
        if (list == null || list.size() == 0) {
            return;
        }
        int n = list.size();
        for (int i = 0; i < n; i++) {
            if (list.get(i) instanceof STRU_CL_CAS_ROOM_PROPERTY) {
                STRU_CL_CAS_ROOM_PROPERTY roomProperty = (STRU_CL_CAS_ROOM_PROPERTY) list.get(i);
                // 显示公屏欢迎语 && 房间概览公告
                if (roomProperty.m_wPropertyType == PackConstants.enum_Room_Property_Type.enum_Room_Property_Welcome.getValue()) {
                    LogUtils.i(TAG, "onRoomPropertyCallback m_wPropertyType:" + roomProperty.m_wPropertyType + "欢迎语:" + roomProperty.m_szDataBuff);
                    if (!TextUtils.isEmpty(roomProperty.m_szDataBuff)) {
                        showSysMsg(roomProperty.m_szDataBuff, false, 1); // 房间概览公告

                    }
                } else if (roomProperty.m_wPropertyType == PackConstants.enum_Room_Property_Type.enum_Room_Property_Name.getValue() && context != null) {
                    context.titleView.setText(roomProperty.m_szDataBuff);

                    RoomDetailInfo info = new RoomDetailInfo();
                    info.room_id = roomId;
                    info.room_name = roomProperty.m_szDataBuff;
                    user_list_view.initRoomDetail(info);
                }
            } else if (list.get(i) instanceof CMSAddress) {
                if (list != null && list.size() > 0) {
                    PlayerManager.getInstance().addCmsAddressList(list);
                }
            } else if (list.get(i) instanceof Long) {

            }
        }
    }

    /**
     * Count notice for this room. userCount is replaced by the number user_list_view returns after
     * rebuilding its data, and only a positive value is shown and stored on LiveRoomManager.
     * Without a user list view, the previous count is reused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSerCountCallBackV2(STRU_CAS_CL_ROOM_USERNUMBER_ID obj) {
        LogUtils.i(TAG, "onUSerCountCallBackV2");
        if (obj.m_lRoomID == roomId) {
            if (user_list_view != null) {
                userCount = user_list_view.setUserListData();
                if (user_list_view.userImageLoader != null)
                    user_list_view.userImageLoader.onResume();
            }
            if (userCount > 0) {
                if (roomTabBar != null) {
                    roomTabBar.updateRoomUserCount(userCount);
                }

                LiveRoomManager.getInstance().roomUserCount = userCount;
            }
        }
    }

    /**
     * @param obj
     * @Description:站点通知，作为贵族广播显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteNotify(STRU_CL_CAS_SEND_NOTIFY_ID_V2 obj) {
        // Site notices with a positive type are shown as nobility broadcasts from the notifying
        // user; showBroadCastMessage writes them to the private panel.
        LogUtils.i(TAG, "onSiteNotify: notify.m_byNotifyType:" + obj.m_byNotifyType + " " + obj.m_oUserInfo.name + " 说: " + obj.m_szNotifyInfo);
        if (obj.m_byNotifyType > 0) {
            showBroadCastMessage(obj.m_oUserInfo, null, obj.m_oUserInfo.name,
                    obj.m_oUserInfo.uid, obj.m_szNotifyInfo,
                    NOBILITY_BROAD_CAST);
        }
    }

    /**
     * Keep-alive status from the connection layer, told apart by m_describ. "onReLogin" waits 1000
     * ms, then reconnects only if the room is still open, the room handler is not initialised and
     * the CQS socket is missing or not connected. "onDisconnect" and "onError" show a toast and
     * leave the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginError(STRU_CHECK_CAS_KEEP_LIVE_ID obj) {
        if (obj.m_describ.equals("onReLogin")) {//收到登录错误
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }
                    if (!(LiveRoomManager.getInstance().getRoomCmdHandler().isInit)) {
                        if (LiveRoomManager
                                .getInstance().getCqsCmdHandler().socketClient == null
                                || !LiveRoomManager.getInstance().getCqsCmdHandler().socketClient.isConnected
                        ) {
                            ToastUtils.showToast(context, "网络不给力，服务器连接中...");
                            reLogin();
                        }
                    }
                }
            }, 1000);
        } else if (obj.m_describ.equals("onDisconnect")) {//收到链接断开
            ToastUtils.showToast(context, "网络链接失败");
            exitRoom();
        } else if (obj.m_describ.equals("onError")) {//网络错误
            ToastUtils.showToast(context, "网络链接连接错误");
            exitRoom();
        }
    }

    /**
     * Finds a shop car id in an entry tip. Each pattern matches one character, the GI: or GN: tag,
     * digits and one more character. substring(4) drops the first four characters and any ']' is
     * removed, so "[GI:13005]" gives 13005, which is returned because it lies in 13001–18000.
     * Out-of-range matches are skipped, GI is tried before GN, and 0 means no match.
     */
    private int matcherCarId(String html) {

        ArrayList<String> patterns = new ArrayList<String>();
        patterns.add(".GI:[0-9]+.");
        patterns.add(".GN:[0-9]+.");

        int i = 0;
        while (i < patterns.size()) {

            String patternContent = patterns.get(i);

            Pattern pattern = Pattern.compile(patternContent);
            Matcher matcher = pattern.matcher(html);
            while (matcher.find()) {
                String content = matcher.group();
                int carId = Utils
                        .parseStr2Int(content.substring(4).replace("]", ""));

                if (carId >= 13001 && carId <= 18000) {// 商城车
                    return carId;
                }
            }
            i++;
        }

        return 0;
    }

    /**
     * Replaces any room dialog with a notice that offers the nobility page. For a strike-out, both
     * buttons leave the room, and the positive one also opens the privilege page with the current
     * mic anchor ids. For other types the user stays in the room.
     */
    private void showGoNobilityDialog(String reson, final int managerType) {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
        dialog = RoomUtils.showDialog(context,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (managerType == STRIKE_OUT_ROOM) {
                                    exitRoom();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:

                                if (managerType == STRIKE_OUT_ROOM) {
                                    exitRoom();
                                }

                                String anchorId = getInstance().getMicAnchorIds();

                                RoomUtils.enterAristocraticPrivilege(context, String.valueOf(context.roomId), anchorId);
                                break;
                        }
                    }
                }, reson, R.string.go_nobility_detail, R.string.btn_ok);
    }

    /**
     * If the local user was kicked, shows the nobility dialog, whose buttons leave the room. If
     * the local user did the kicking, confirms it and removes the target from the user list. Kicks
     * between other users show nothing.
     */
    private void strikeOutRoom(long m_i64ManagerId, String managerName, long m_i64DstUserId,
                               String m_szDescribe) {

        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {// 通知自己
            String reson = "您因如下原因被管理员"
                    + managerName
                    + "（"
                    + m_i64ManagerId
                    + "）请出了房间："
                    + m_szDescribe
                    + "，成为贵族，防踢防禁言";
            showGoNobilityDialog(reson, STRIKE_OUT_ROOM);
        } else if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
            showSysDialog("踢出房间成功");
            user_list_view.strikeOutRoom(m_i64DstUserId);
        }
    }

    /**
     * m_lOtherParam 0 means chat is forbidden and 1 means it is allowed. The target sees the
     * nobility dialog in both cases. The manager sees a confirmation, and only the forbid case
     * refreshes the user list.
     */
    private void msgLimit(long m_i64ManagerId, String managerName, long m_i64DstUserId, int m_lOtherParam) {
        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {// 通知自己
            if (m_lOtherParam == 0) {
                String reson = "管理员" + managerName + "(" + m_i64ManagerId + ")禁止您进行文本聊天，成为贵族，防踢防禁言";
                showGoNobilityDialog(reson, MSG_LIMIT);
            } else if (m_lOtherParam == 1) {
                String reson = "管理员" + managerName + "(" + m_i64ManagerId + ")允许您进行文本聊天，成为贵族，防踢防禁言";
                showGoNobilityDialog(reson, MSG_LIMIT);
            }
        } else if (m_i64ManagerId == LiveRoomManager.getInstance().roomUser.uid) {
            if (m_lOtherParam == 0) {
                showSysDialog("禁止文本聊天成功");
                user_list_view.setUserListData();
            } else if (m_lOtherParam == 1) {
                showSysDialog("解除禁言成功");
            }
        }
    }


    /**
     * Writes the new rule into the cached record, not into destUser, so a user missing from the
     * cache is left unchanged. The cast keeps the low 8 bits: 30 stays 30, while 200 becomes −56.
     */
    private void changeAdminPower(RoomUser destUser, int m_lOtherParam) {
        if (destUser != null) {
            RoomUser cacheUser = LiveRoomManager.getInstance().getUser(destUser.uid);
            if (cacheUser != null) {
                cacheUser.m_byUserRule = (byte) m_lOtherParam;
                LogUtils.i(TAG, "changeAdminPower  更改 " + destUser.name + " 的管理权限");
            }
        }
    }

    /**
     * Needs both users and a cached record for the target. m_lOtherParam 1 sets the cached rule to
     * 30 and posts the grant notice; any other value resets it to 0 and posts the removal notice.
     */
    private void tempAdmin(RoomUser managerUser, RoomUser destUser, int m_lOtherParam) {

        if (destUser != null && managerUser != null) {
            RoomUser cacheUser = LiveRoomManager.getInstance().getUser(destUser.uid);
            if (cacheUser != null) {
                if (m_lOtherParam == 1) {
                    if (destUser != null) {
                        cacheUser.m_byUserRule = 30;// 临时管理员
                        LogUtils.i(TAG, managerUser.name + " 任命 " + destUser.name + " 为临时管理员");

                        showCommonMsg(managerUser, destUser, COMMON_MSG_TEMP_ADMIN, ADMIN_TEMP_ADD, SYS_COMMON_MSG_TYPE);
                    }
                } else {
                    if (destUser != null) {
                        cacheUser.m_byUserRule = 0;
                        LogUtils.i(TAG, managerUser.name + " 取消了 " + destUser.name + " 为临时管理员");

                        showCommonMsg(managerUser, destUser, COMMON_MSG_TEMP_ADMIN, ADMIN_TEMP_CANCLE, SYS_COMMON_MSG_TYPE);
                    }
                }
            }

        }

    }

    /**
     * Only the blacklisted local user sees this dialog, and any button leaves the room.
     */
    private void limitIp(long m_i64DstUserId) {
        if (m_i64DstUserId == LiveRoomManager.getInstance().roomUser.uid) {// 通知自己
            String reson = "您的IP地址被管理员列入房间黑名单";
            dialog = RoomUtils.showDialog(context,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitRoom();
                        }
                    }, reson, R.string.btn_ok);
        }
    }

    /**
     * A non-zero target means a user went on mic, which is only logged. A target of 0 means a mic
     * went down; it is decoded as in onManagerActionCallBack (type in the high 16 bits, index in
     * the low 16) and passed to the player. The anchor view is refreshed in both cases.
     */
    private void upOrDownMic(long m_i64DstUserId, int m_lOtherParam) {
        LogUtils.i(TAG, "onManagerActionCallBackV2 上下麦:" + m_i64DstUserId);

        if (m_i64DstUserId != 0) {// 上麦
            LogUtils.i(TAG, "onManagerActionCallBackV2 上麦:" + m_i64DstUserId);

        } else {
            int temp = m_lOtherParam;
            int micType = temp >> 16;
            int micIndex = m_lOtherParam & 0xFFFF;
            PlayerManager.getInstance().micOnOff(micType, micIndex,
                    m_i64DstUserId);
            LogUtils.i(TAG, "onManagerActionCallBackV2 下麦 麦索引:"
                    + m_lOtherParam);
        }

        setMicUser();
    }

    /**
     * Only m_lOtherParam 0 shows the warning.
     */
    private void watchTalk(int m_lOtherParam) {
        if (m_lOtherParam == 0)
            showSysDialog("您的发言已被房间管理员观察，请注意言行。谢谢!");
    }

    /**
     * The parameter is the shortfall and shadows the balance field. Above 6000, the title states
     * the amount with one decimal (7900 → "7900.0"); otherwise the resource text is used. The
     * positive button closes the gift dialog, tags the intent with the activity class and opens
     * recharge with the amount when it is above NOT_ENOUGH_MONEY_LIMIT_VALUE, or 0 otherwise.
     */
    public void reChargeWithBanner(float coins) {
        final String format = "只需要再充%s可乐币就赠送成功啦~";
        String title = context.getText(R.string.no_enough_money).toString();

        if (coins > 6000) {
            DecimalFormat df = new DecimalFormat();
            String style = "0.0";
            df.applyPattern(style);
            title = String.format(format, df.format(coins));
        }

        String bannerImageUrl = null;
        boolean bannerVisible = false;

        if (bannerList != null && bannerList.size() > 0) {
            bannerVisible = true;
            bannerImageUrl = bannerList.get(0).imgUrl;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }

        dialog = RoomUtils.showBannerDialog(context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        UmengAgent.onEvent(context, "enterEncharge", "送礼物不足充值");

                        String anchorId = getMicAnchorIds();

                        if (null != context.giftDialog && context.giftDialog.isShowing()) {
                            context.giftDialog.dismiss();
                        }

                        context.getIntent().putExtra("FromWhichActivity", context.getClass().getName());
                        RoomUtils.enterRechargeDiffercoin(context, coins > NOT_ENOUGH_MONEY_LIMIT_VALUE ? coins
                                : 0, String.valueOf(context.roomId), anchorId);


                        break;
                }

                LogUtils.i(TAG, "showNetErrorDialog onClick which:" + String.valueOf(which));
            }
        }, title, R.string.now_recharge, R.string.say_later, bannerImageUrl, bannerVisible);
    }

    /**
     * Builds the sender and receiver keys of a script object literal, ending with a comma so the
     * caller can append the next key. The local user appears as '您', with id '0' as sender and '1'
     * as receiver. Other users get escaped names and real ids: ("A",5,"B",9) gives
     * fromName:'A',fromId:'5',toName:'B',toId:'9',. A null name is written as the text null.
     */
    private String fromToFormat(String from, long fromId, String to, long toId) {

        StringBuilder buf = new StringBuilder();

        if (fromId == LiveRoomManager.getInstance().roomUser.uid) {    //自己发的
            buf.append("fromName:'您'");
            buf.append(",");
            buf.append("fromId:'0");
            buf.append("',");
        } else {
            buf.append("fromName:'" + escapeJs(from));
            buf.append("',");
            buf.append("fromId:'" + fromId);
            buf.append("',");
        }

        if (toId == LiveRoomManager.getInstance().roomUser.uid) {        //对自己说
            buf.append("toName:'您");
            buf.append("',");
            buf.append("toId:'1");
            buf.append("',");
        } else {
            buf.append("toName:'" + escapeJs(to));
            buf.append("',");
            buf.append("toId:'" + toId);
            buf.append("',");
        }

        return buf.toString();
    }

    /**
     * Escapes a value for a single- or double-quoted JavaScript string: backslash, both quote
     * marks, CR, LF, and the Unicode line and paragraph separators, which older JavaScript also
     * treats as line ends. "it's" becomes it\'s. A null value returns null, which string
     * concatenation then writes as null.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * @param msg
     * @Description: 在公屏或私屏显示聊天消息
     */

    public void showMsg(RoomUser fromUser, RoomUser toUser, String msg, boolean isPrivateArea, boolean isPrivate) {

        // Builds a showMessage call for a chat line and routes it by isPrivateArea; null text is
        // ignored. Users are looked up in the two LiveRoomManager caches, getUser first and then
        // getRoomUser. fromUser must be non-null and the sender must be found in one of the
        // caches, while an unknown receiver is replaced by a uid 0 placeholder.
        if (msg != null) {
            String s = msg.trim();

            long fromUid = fromUser.uid;
            long toUid = toUser == null ? 0 : toUser.uid;

            RoomUser user = LiveRoomManager.getInstance().getUser(fromUid);
            RoomUser toUser1 = LiveRoomManager.getInstance().getUser(toUid);

            if (user == null) {
                user = LiveRoomManager.getInstance().getRoomUser(fromUid);
            }
            if (toUser1 == null) {
                toUser1 = LiveRoomManager.getInstance().getRoomUser(toUid);
            }

            int is_b_view = 1;

            // Backslashes are doubled here, before quotes and line breaks are escaped below, so
            // the escapes added later are not doubled again: a\b'c becomes a\\b\'c.
            if (s != null) {
                s = s.replaceAll("[\\\\]", "\\\\\\\\");
            }

            if (toUser1 == null) {
                toUser1 = new RoomUser();
                toUser1.m_i64EquipState2 = 0;
                toUser1.m_i64EquipState = 0;
                toUser1.name = "大家";
                toUser1.uid = 0;
            }

            // Equipment states are sent as binary digit strings, so 5 becomes "101"; negative
            // values give 64 digits.
            String src = Long.toBinaryString(user.m_i64EquipState);
            String des = Long.toBinaryString(toUser1.m_i64EquipState);
            String dstnobit2 = Long.toBinaryString(toUser1.m_i64EquipState2);
            String srcnobit2 = Long.toBinaryString(user.m_i64EquipState2);

            // 转义换行和单引号，避免破坏脚本字符串
            String s1 = s.replace("\n", "\\n").replace("\r", "\\r").replace("'", "\\'");

            StringBuilder buf = new StringBuilder();

            buf.append("showMessage('");
            buf.append(BaseApplication.getInstance().OEMID);// 平台ID
            buf.append("','");

            buf.append(BaseApplication.getInstance().version);// 版本号
            buf.append("','");

            buf.append(BaseApplication.getInstance().channel);// 渠道号
            buf.append("',");

            buf.append("{"
                    + fromToFormat(user.name, user.uid, toUser1.name, toUser1.uid));
            buf.append("msg:'" + s1);
            buf.append("',");

            // appdLevel returns a braced object. Its braces are stripped so its keys join this
            // object.
            String level = ","
                    + appdLevel(user, toUser1).replace("{", "")
                    .replace("}", "");

            // is_b_view is always 1.
            buf.append("is_private:" + (isPrivate ? 1 : 0) + level + ","
                    + "is_b_view:" + is_b_view + ",");

            buf.append("srcnobility:'" + src + "',");

            buf.append("dstnobit2:'" + dstnobit2 + "',");
            buf.append("srcnobit2:'" + srcnobit2 + "',");

            buf.append("dstnobility:'" + des + "'})");

            int i = (int) UserGradeUtils.getNobilityGrade(toUser1.m_i64EquipState);

            LogUtils.e("chatMsg", buf.toString());
            loadUrl(buf.toString(), isPrivateArea, true, roomId);
        }

    }


    /**
     * System notice between two users with type and subtype codes; both users must be non-null.
     * Ids are written unquoted, and the line goes to the private panel only when the local user is
     * the target.
     */
    public void showCommonMsg(RoomUser fromUser, RoomUser toUser, int type, int subType, int sysType) {

        String src = Long.toBinaryString(fromUser.m_i64EquipState);
        String des = Long.toBinaryString(toUser.m_i64EquipState);
        String dstnobit2 = Long.toBinaryString(toUser.m_i64EquipState2);
        String srcnobit2 = Long.toBinaryString(fromUser.m_i64EquipState2);

        StringBuilder buf = new StringBuilder();
        buf.append("sysMessage('");
        buf.append(BaseApplication.getInstance().OEMID);// 平台ID
        buf.append("','");
        buf.append(BaseApplication.getInstance().version);// 版本号
        buf.append("','");
        buf.append(BaseApplication.getInstance().channel);// 渠道号
        buf.append("','");

        buf.append(sysType);
        buf.append("',");

        buf.append("{fromName:'" + escapeJs(fromUser.name) + "',");
        buf.append("fromId:" + fromUser.uid + ",");
        buf.append("toName:'" + escapeJs(toUser.name) + "',");
        buf.append("toId:" + toUser.uid + ",");
        buf.append("subtype:" + subType + ",");
        buf.append("srcnobility:'" + src + "',");

        buf.append("dstnobit2:'" + dstnobit2 + "',");
        buf.append("srcnobit2:'" + srcnobit2 + "',");

        buf.append("dstnobility:'" + des + "'})");

        LogUtils.e("sysmsg", buf.toString());
        loadUrl(buf.toString(), (toUser.uid == LiveRoomManager.getInstance().roomUser.uid), true, roomId);
    }

    /**
     * Builds a showGift call. Users come from the two caches. For base ids 9801–9900 the gift
     * comes from the static table; otherwise it comes from the room gift list by giftId, falling
     * back to the static table. If no gift is found, the name is a generic gift word and the image
     * is empty. The line always goes to the public panel, and an open gift dialog is closed
     * afterwards.
     */
    public void showGift(String from, long fromId, long srcNobility, String srcNobility2, String to, long toId, long desNobility, String desNobility2, int num, int baseGiftId, int giftId,
                         String unit, boolean isPrivate, int fromUserState, int m_byUserStationId, int m_byRecvUserStationId) {

        RoomUser fromUser = LiveRoomManager.getInstance().getUser(fromId);
        RoomUser toUser = LiveRoomManager.getInstance().getUser(toId);

        if (fromUser == null) {
            fromUser = LiveRoomManager.getInstance().getRoomUser(fromId);
        }

        if (toUser == null) {
            toUser = LiveRoomManager.getInstance().getRoomUser(toId);
        }

        Gift gift;

        if (baseGiftId <= 9900 && baseGiftId >= 9801) {//如果是鲜花，取静态数据
            gift = GiftHelper.getGift(baseGiftId);
        } else {
            gift = LiveRoomManager.getInstance().getGift(String.valueOf(giftId));
        }

        if (gift == null) { //如果清单中没有，去取静态数据
            gift = GiftHelper.getGift(baseGiftId);
        }

        StringBuilder buf = new StringBuilder();
        buf.append("showGift('");
        buf.append(BaseApplication.getInstance().OEMID);// 平台ID
        buf.append("','");
        buf.append(BaseApplication.getInstance().version);// 版本号
        buf.append("','");
        buf.append(BaseApplication.getInstance().channel);// 渠道号
        buf.append("',");
        buf.append("{" + fromToFormat(from, fromId, to, toId));

        buf.append("srcusrplatid:'");
        buf.append(m_byUserStationId).append("',");
        buf.append("dstusrplatid:'");
        buf.append(m_byRecvUserStationId).append("',");


        buf.append("giftId:'");
        buf.append(baseGiftId).append("',");
        buf.append("giftNum:'");
        buf.append(num).append("',");
        buf.append("giftName:'");
        buf.append(gift == null ? "礼物" : escapeJs(gift.name)).append("',");
        buf.append("gifturl:'");
        buf.append(gift == null ? "" : escapeJs(gift.giftViewSrc)).append("',");

        // When both users are cached, their own states are used. Otherwise the passed values are
        // used, and the second states arrive as decimal strings that must parse as long: "0" gives
        // "0", "6" gives "110".
        if (toUser != null && fromUser != null) {
            buf.append("dstnobit2:'" + Long.toBinaryString(toUser.m_i64EquipState2) + "',");
            buf.append("srcnobit2:'" + Long.toBinaryString(fromUser.m_i64EquipState2) + "',");
            buf.append(
                    appdLevel(fromUser.m_i64EquipState, toUser.m_i64EquipState)
                            + "})");

        } else {    //包裹礼物
            buf.append("dstnobit2:'" + Long.toBinaryString(Long.parseLong(desNobility2)) + "',");
            buf.append("srcnobit2:'" + Long.toBinaryString(Long.parseLong(srcNobility2)) + "',");
            buf.append(appdLevel(srcNobility, desNobility) + "})");
        }


        LogUtils.e("showGift", buf.toString());
        loadUrl(buf.toString(), false, true, roomId);

        if (null != giftDialog && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }

    }

    /**
     * 显示送鲜花消息
     */
    private void showFlowers(RoomUser fromUser, RoomUser toUser, int num, boolean isPrivate) {

        // Flower line for two known users, both of which must be non-null. The count and the
        // brace-less level keys sit inside the same object. The private flag picks the panel, and
        // the handlers here always pass false.
        String src = Long.toBinaryString(fromUser.m_i64EquipState);
        String des = Long.toBinaryString(toUser.m_i64EquipState);
        String dstnobit2 = Long.toBinaryString(toUser.m_i64EquipState2);
        String srcnobit2 = Long.toBinaryString(fromUser.m_i64EquipState2);
        StringBuilder buf = new StringBuilder();
        buf.append("showFlowers('");

        buf.append(BaseApplication.getInstance().OEMID);// 平台ID
        buf.append("','");
        buf.append(BaseApplication.getInstance().version);// 版本号
        buf.append("','");
        buf.append(BaseApplication.getInstance().channel);// 渠道号
        buf.append("',");

        buf.append("{" + fromToFormat(fromUser.name, fromUser.uid, toUser.name, toUser.uid));
        buf.append("num:");
        buf.append(num).append(",");

        String level = appdLevel(fromUser, toUser).replace("{", "").replace("}", "");
        buf.append(level).append(",");

        buf.append("srcnobility:'" + src + "',");
        buf.append("dstnobit2:'" + dstnobit2 + "',");
        buf.append("srcnobit2:'" + srcnobit2 + "',");
        buf.append("dstnobility:" + des + "})");


        Log.e("showFlowers", buf.toString());
        loadUrl(buf.toString(), isPrivate, true, roomId);

    }

    /**
     * @param guagua_name :是谁
     * @param type :进来还是出去
     * @Description: 用户进出房间消息
     */
    public void roomMessage(String guagua_name, long fromId, int type, long m_i64EquipState, boolean isSelf, int carId, long m_i64EquipState2) {

        // Enter or leave line with a type code from the MSG_ constants. With a car id, the car and
        // the second state are added; self is 1 for the local user. The line goes to the public
        // panel with addToCache false, unlike chat and gift lines.
        String src = Long.toBinaryString(m_i64EquipState);
        String srcnobit2 = Long.toBinaryString(m_i64EquipState2);

        StringBuilder buf = new StringBuilder();
        buf.append("roomMessage('");
        buf.append(BaseApplication.getInstance().OEMID);// 平台ID
        buf.append("','");
        buf.append(BaseApplication.getInstance().version);// 版本号
        buf.append("','");
        buf.append(BaseApplication.getInstance().channel);// 渠道号
        buf.append("','");
        buf.append(type);
        buf.append("',");

        buf.append("{fromName:'" + escapeJs(guagua_name)).append("',");
        buf.append("fromId:'" + fromId).append("',");
        if (carId > 0) {
            buf.append("carid:" + carId).append(",srcnobility:'" + src).append("',srcnobit2:'" + srcnobit2).append("',self:" + (isSelf ? 1 : 0)).append("})");
        } else {

            buf.append("srcnobility:'" + src).append(
                    "',self:" + (isSelf ? 1 : 0)).append("})");
        }

        LogUtils.e("insertRoom", buf.toString());
        loadUrl(buf.toString(), false, false, roomId);

    }

    public void showBroadCastMessage(RoomUser managerUserInfo, RoomUser toUser, String fromName,
                                     long fromId, String msg, int type) {

        // Nothing is written without the sending user. A missing target sends "0" for both target
        // states. The line goes to the private panel and is cached.
        if (managerUserInfo != null) {
            String srcnobility = Long.toBinaryString(managerUserInfo.m_i64EquipState);
            String srcnobit2 = Long.toBinaryString(managerUserInfo.m_i64EquipState2);
            String dstnobility = "0";
            String dstnobit2 = "0";

            if (toUser != null) {
                dstnobility = Long.toBinaryString(toUser.m_i64EquipState);
                dstnobit2 = Long.toBinaryString(toUser.m_i64EquipState2);
            }

            StringBuilder buf = new StringBuilder();

            buf.append("gbMessage('");
            buf.append(BaseApplication.getInstance().OEMID);// 平台ID
            buf.append("','");
            buf.append(BaseApplication.getInstance().version);// 版本号
            buf.append("','");
            buf.append(BaseApplication.getInstance().channel);// 渠道号
            buf.append("','");
            buf.append(type);
            buf.append("',");

            buf.append("{fromName:'");
            buf.append(escapeJs(fromName)).append("',");
            buf.append("fromId:");
            buf.append(fromId).append(",");
            buf.append("msg:'");
            buf.append(escapeJs(msg)).append("',");
            buf.append("srcnobility:'" + srcnobility + "',dstnobit2:'" + dstnobit2
                    + "',srcnobit2:'" + srcnobit2 + "',dstnobility:'"
                    + dstnobility + "',is_private:0}");

            buf.append(")");

            LogUtils.e("gbMessage", buf.toString());

            loadUrl(buf.toString(), true, true, roomId);
        }

    }

    /**
     * @param msg
     * @Description:弹窗
     */
    public void showSysDialog(String msg) {
        // Two known server texts are replaced by longer send-failure texts and full-width
        // exclamation marks are removed. The text is then rendered as HTML in an OK dialog that
        // replaces any visible room dialog.
        String msgSendFail30Second = "进房间30秒后才能发言!";
        String msgSendFast = "发言太频繁!";
        if (msg.equals(msgSendFail30Second)) {
            msg = "消息发送失败，进房间30秒后才能发言";
        }
        if (msg.equals(msgSendFast)) {
            msg = "消息发送失败，发言太频繁";
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }

        dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, Html.fromHtml(msg.replace("！", "")), R.string.btn_ok);
    }

    /**
     * 登出回包
     *
     * @param msg
     * @param type
     */
    public void showSysMsgLogout(String msg, int type) {
        // Logout notice whose button leaves the room.
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
        dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitRoom();
            }
        }, Html.fromHtml(msg), R.string.btn_ok);
    }

    /**
     * Private mic notice whose button returns to the public video layout through
     * privateChangePublicVideosMode.
     */
    public void showPrivateMicLogout(String msg, int type) {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
        dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.privateChangePublicVideosMode();

            }
        }, Html.fromHtml(msg), R.string.btn_leave);
    }

    /**
     * Like showPrivateMicLogout, but the button calls privateChangePublicNoCallPrivateMic instead.
     */
    public void showPrivateMicLeave(String msg, int type) {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
        dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.privateChangePublicNoCallPrivateMic();
            }
        }, Html.fromHtml(msg), R.string.btn_leave);
    }


    /**
     * @param msg
     * @Description: 显示系统消息
     */
    public void showSysMsg(String msg, boolean isPrivate, int type) {

        // Besides the panel line, some texts also raise a toast. The logged-in-elsewhere text
        // raises a dialog whose button leaves the room, and that dialog does not hide a visible
        // one first. The text is escaped and written as a sysMessage call of the given type to the
        // chosen panel.
        ArrayList<String> toastList = new ArrayList<String>();
        toastList.add("禁止黄色Vip及以下用户发言");
        for (int i = 0; i < toastList.size(); i++) {
            if (msg.contains(toastList.get(i))) {
                ToastUtils.showToast(context, msg);
                break;
            }
        }

        if (msg.contains("您的账号已在别处登录，若不是您本人，请及时修改密码，若有疑问可咨询客服")) {
            dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitRoom();
                }
            }, Html.fromHtml(msg), R.string.btn_ok);
        }

        StringBuilder buf = new StringBuilder();
        buf.append("sysMessage('");

        buf.append(BaseApplication.getInstance().OEMID);// 平台ID
        buf.append("','");
        buf.append(BaseApplication.getInstance().version);// 版本号
        buf.append("','");
        buf.append(BaseApplication.getInstance().channel);// 渠道号
        buf.append("','");

        buf.append(type);// 系统消息
        buf.append("',");

        buf.append("{msg:'");
        buf.append(escapeJs(msg) + "'})");
        LogUtils.e("sysmsg", buf.toString());
        loadUrl(buf.toString(), isPrivate, true, roomId);

    }

    /**
     * Writes a funMessage call that carries the local uid. Type 3 goes to the private panel and
     * other types to the public one; neither is cached.
     */
    public void showFunMessage(int type) {

        StringBuilder buf = new StringBuilder();
        buf.append("funMessage('");

        buf.append(BaseApplication.getInstance().OEMID);// 平台ID
        buf.append("','");
        buf.append(BaseApplication.getInstance().version);// 版本号
        buf.append("','");
        buf.append(BaseApplication.getInstance().channel);// 渠道号
        buf.append("','");
        buf.append(type);
        buf.append("',");

        buf.append("{guagua_id:'").append(LiveSDKManager.getInstance().getUid()).append("'})");

        LogUtils.e("funmsg", buf.toString());

        if (type == 3) {
            loadUrl(buf.toString(), true, false, roomId);
        } else {
            loadUrl(buf.toString(), false, false, roomId);
        }

    }

    /**
     * Passes the sender's m_userState as the state argument.
     */
    private String appdLevel(RoomUser fromUser, RoomUser toUser) {
        return appdLevel(fromUser.m_i64EquipState, toUser.m_i64EquipState, fromUser.m_userState);
    }

    /**
     * Produces {srcnobility:'…',dstnobility:'…',srcstatedyid :'…'} with both equipment states and
     * the sender state in binary. The state is already inside the format text, so String.format
     * ignores the extra argument. Sender 5, receiver 0 and state 3 give
     * srcnobility:'101',dstnobility:'0',srcstatedyid :'11'.
     */
    private String appdLevel(long srcNobility, long desNobility, int srcUserSate) {
        LogUtils.e("des", "" + desNobility);
        String src = Long.toBinaryString(srcNobility);
        String des = Long.toBinaryString(desNobility);//binary
        String format = "{srcnobility:'%s',dstnobility:'%s'," + getSrcstatedyid(srcUserSate) + "}";

        return String.format(format, src, des, srcUserSate);
    }

    /**
     * Brace-less variant used by showGift, which closes the object itself.
     */
    private String appdLevel(long srcNobility, long desNobility) {
        LogUtils.e("des", "" + desNobility);
        String src = Long.toBinaryString(srcNobility);
        String des = Long.toBinaryString(desNobility);//binary
        String format = "srcnobility:'%s',dstnobility:'%s'";

        return String.format(format, src, des);
    }

    /**
     * Returns srcdyid with the state in binary inside double quotes; getDstDyIdJS does the same
     * for the destination.
     */
    private String getSrcDyIdJS(long srcNobility) {
        String binSrcNobility = "srcdyid:\"" + Long.toBinaryString(srcNobility) + "\"";

        return binSrcNobility;
    }

    private String getSrcstatedyid(int srcUserSate) {
        String binSrcUserState = "srcstatedyid :'"
                + Integer.toBinaryString(srcUserSate) + "'";
        return binSrcUserState;
    }

    private String getDstDyIdJS(long desNobility) {
        String binDstNobility = "dstdyid:\"" + Long.toBinaryString(desNobility) + "\"";

        return binDstNobility;
    }

    /**
     * Parses a decimal string of any size: "5" gives srcdyid:'101', and a non-numeric string
     * throws NumberFormatException.
     */
    private String getSrcDyIdJS(String srcNobility) {
        String binSrcNobility = "srcdyid:'" + new BigInteger(srcNobility).toString(2) + "'";

        return binSrcNobility;
    }

    /**
     * Routes a script call to the private or the public panel; if that panel is not set, the call
     * is dropped.
     */
    private void loadUrl(String url, boolean isPrivate, boolean addToCache, int roomId) {
        if (isPrivate) {
            if (private_panel_view != null) {
                private_panel_view.loadUrl(url, isPrivate, addToCache, roomId);
            }
        } else {
            if (public_panel_view != null) {
                public_panel_view.loadUrl(url, isPrivate, addToCache, roomId);
            }
        }
    }

    /**
     * Non-cancelable password prompt that replaces any room dialog and marks that a password was
     * asked for. Cancel leaves the room. OK with an empty field shows a toast and reopens the
     * prompt with the same title. Otherwise the password is stored on LiveRoomManager and a login
     * is sent for the current room, answered in onLoginFinished. The keyboard opens in a posted
     * task, after show has run.
     */
    public void showPwdDialog(int title) {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
        hasInputPwd = true;
        final EditText editView = (EditText) View.inflate(context, R.layout.pwd_edittext, null);
        GAlertDialog.Builder builder = new GAlertDialog.Builder(context);

        builder.setCancelable(false);
        builder.setMessage(context.getResources().getString(title));
        builder.setView(editView)
                .setNegativeButton(context.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitRoom();
                    }
                });

        builder.setPositiveButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwd = editView.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(context, "密码不能为空");
                    showPwdDialog(title);
                } else {
                    LiveRoomManager.getInstance().roomPwd = pwd;
                    LiveRoomManager.getInstance().getRoomCmdHandler().login(LiveRoomManager.getInstance().room);
                }
            }
        });
        dialog = builder.show();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftInput(context);
            }
        });

    }

    /**
     * Tells the player about the network error, then offers retry, which runs tryReLogin again, or
     * cancel, which leaves the room.
     */
    private void showNetErrorDialog() {
        PlayerManager.getInstance().netError();

        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }

        dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        exitRoom();
                        break;

                    case DialogInterface.BUTTON_POSITIVE:
                        tryReLogin();
                        break;
                }

                LogUtils.i(TAG, "showNetErrorDialog onClick which:" + String.valueOf(which));
            }
        }, R.string.net_cut_error, R.string.retry, R.string.cancle);
    }

    /**
     * Closes the session, stops every player, then hides any room dialog; no new dialog is shown
     * here.
     */
    public void showGuestFullDialog() {
        LiveRoomManager.getInstance().close(true);
        PlayerManager.getInstance().stopAllPlayer(true, context);

        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    /**
     * Shows login failures other than the guest limit, which produces no dialog here. Known texts
     * are replaced by versions that suggest retrying, and an error containing a particular web
     * address becomes an unsupported-room message. Any button leaves the room.
     */
    private void roomLoginFailDialog(STRU_CL_CAS_LOGIN_ROOM_RS obj) {
        String guestEnterRoomMsg = context.getText(R.string.guest_enter_room_limit).toString();

        if (!obj.m_szErrInfo.contains(guestEnterRoomMsg)) {
            // 播放器创建错误
            String mediaInfoFailed = context.getString(R.string.room_media_info_failed);
            if (obj.m_szErrInfo.contains(mediaInfoFailed)) {
                Room room = LiveRoomManager.getInstance().room;
            }

            String blackListErr = "您被列入黑名单";
            String ipBlackLIst = "您的IP地址被管理员列入房间黑名单";

            String userNameLimit = "昵称不合法";
            String ggcjRoom = "http://www.ggcj.com";

            if (obj.m_szErrInfo.equals(blackListErr)) {
                obj.m_szErrInfo = "您被列入黑名单，请重试。";
            }

            if (obj.m_szErrInfo.equals(ipBlackLIst)) {
                obj.m_szErrInfo = "您的IP地址被管理员列入房间黑名单，请重试。";
            }

            if (obj.m_szErrInfo.equals(userNameLimit)) {
                obj.m_szErrInfo = "昵称不合法，请修改重试。";
            }

            if (obj.m_szErrInfo.contains(ggcjRoom)) {
                obj.m_szErrInfo = "移动客户端暂不支持此类房间哦~";
            }

            dialog = RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitRoom();
                }
            }, Html.fromHtml(obj.m_szErrInfo), R.string.btn_ok);
        }
    }

    /**
     * Finishes the activity, re-arms the first-reply gate, closes the session, records statistics
     * and dismisses the loading animation. context stays set until finish runs.
     */
    protected void exitRoom() {
        context.finish();
        isFirst_1028 = true;
        LiveRoomManager.getInstance().close(true);
        getInstance().recordStatistics();
        RoomUtils.dismissAnimLoading();
    }

    /**
     * With no network, shows the network error dialog, whose retry comes back here. On mobile
     * data, asks the user first; otherwise logs in again at once.
     */
    public void tryReLogin() {
        if (Utils.isNetworkAvailable(context)) {
            if (Utils.isMobileNetworkAvailable(context)) {
                RoomUtils.showDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                exitRoom();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                reLogin();
                                break;
                        }
                    }
                }, R.string.sdk_network_3g_msg, R.string.yes, R.string.no);
            } else {
                reLogin();
            }
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * Acts only when the room handler is not initialised. It hides any dialog, closes the session
     * and records statistics, then reapplies the views under a loading indicator while the
     * activity is set. Finally it sends the CAS info through the CQS handler and logs in to roomId
     * again.
     */
    private void reLogin() {
        LogUtils.i(TAG, "RoomLoader onReLogin");
        if (!LiveRoomManager.getInstance().getRoomCmdHandler().isInit) {

            if (dialog != null && dialog.isShowing()) {
                dialog.hide();
            }

            LiveRoomManager.getInstance().close(false);

            getInstance().recordStatistics();

            if (context != null) {
                RoomUtils.showAnimLoadingWithClose(context, false, false);

                roomReSet();
            }
            LiveRoomManager.getInstance().getCqsCmdHandler().sendCASInfo();
            LiveRoomManager.getInstance().loginRoom(roomId, getLoginUser());
        }
    }

    private void setMicUser() {
        if (anchorView != null)
            anchorView.setMicList(LiveRoomManager.getInstance().getMicUser());
    }

    /**
     * Copies the SDK room user if there is one, otherwise the SDK uid, name and key, into a new
     * command-layer RoomUser. Both types are named RoomUser, so the SDK type is written fully
     * qualified.
     */
    private RoomUser getLoginUser() {
        com.eldanex.commerce.sdk.bean.RoomUser mRoomUser = LiveSDKManager.getInstance().getRoomUser();
        RoomUser user = new RoomUser();
        if (mRoomUser == null) {
            user.uid = LiveSDKManager.getInstance().getUid();
            user.name = LiveSDKManager.getInstance().getUserName();
            user.mesk = LiveSDKManager.getInstance().getMeck();
        } else {
            user.uid = mRoomUser.uid;
            user.name = mRoomUser.name;
            user.mesk = mRoomUser.meck;
        }
        return user;
    }

    /**
     * 0 means no timer is running.
     */
    private long statisticsStartTime;

    public void startStatisticsTimer() {
        statisticsStartTime = System.currentTimeMillis();
    }

    /**
     * Takes the elapsed time since startStatisticsTimer and clears the stamp, so a second call
     * before the next start does nothing.
     */
    public void recordStatistics() {
        if (statisticsStartTime > 0) {
            long elapsed = System.currentTimeMillis() - statisticsStartTime;
            statisticsStartTime = 0;

            if (roomId > 0) {
            }
        }
    }

    /**
     * Reply to getServerList. On success it stores the server list and ISP type, then continues
     * with roomInit; a failed reply does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetserverFinish(CqsService cqsService) {
        if (cqsService.isSuccess()) {
            LiveRoomManager.getInstance().cqsList = cqsService.list;
            LiveRoomManager.getInstance().ClientSpType = cqsService.m_byIspType;
            roomInit();
        }
    }

    /**
     * Computes screen points for a gift animation: the screen centre x and a point three fifths of
     * the way down (1080×1920 gives 540 and 1152), plus the video group's centre x and a point a
     * quarter down its height. videoViewGroup must be set.
     */
    public void playSendGiftSuccessAnim(String giftIconPath) {
        logGiftAnim("playSendGiftSuccessAnim " + giftIconPath);
        int screenWidth = RoomUtils.getScreenWidth(context);
        int screenHeight = RoomUtils.getScreenHeight(context);

        int centerX = screenWidth / 2;
        int targetY = screenHeight * 3 / 5;

        int[] videoViewP = new int[2];
        videoViewGroup.getLocationOnScreen(videoViewP);

        int videoCenterX = videoViewP[0] + videoViewGroup.getWidth() / 2;
        int videoCenterY = videoViewP[1] + videoViewGroup.getHeight() / 4;
    }

    private static void logGiftAnim(String msg) {
        LogUtils.d(TAG, "giftAnim " + msg);
    }

    /**
     * Clamps negative counts to 0, stores the count on LiveRoomManager and shows it in the
     * activity's flower field while an activity is attached.
     */
    public void setFlowerCount(int count) {
        if (count < 0) {
            count = 0;
        }
        LiveRoomManager.getInstance().setFreeFlowerCount(count);
        if (context != null) {
            context.flowerInput.setText(String.valueOf(count));
        }
    }

    /**
     * Joins with commas the speaker ids of seats that have a non-negative index and a positive
     * speaker id, such as "101,205", and returns null when there are none.
     */
    public String getMicAnchorIds() {
        String anchorId = null;

        StringBuilder buffer = new StringBuilder();
        ArrayList<STRU_MIC_STATE_INFO> micList = LiveRoomManager.getInstance().getMicUser();
        if (micList != null && micList.size() > 0) {
            for (int i = 0; i < micList.size(); i++) {
                if (micList.get(i).m_sMicIndex < 0) {
                    continue;
                }

                if (micList.get(i).m_i64SpeakUserID > 0) {
                    buffer.append(String.valueOf(micList.get(i).m_i64SpeakUserID));
                    buffer.append(",");
                }
            }
        }

        if (buffer.length() > 0) {
            anchorId = buffer.substring(0, buffer.length() - 1);    //去除最后的逗号
        }

        return anchorId;
    }

    public interface OnReceiveMicCountListener {
        void onReceiveMicCount(int micCount);
    }

    public void setOnReceiveMicCountListener(OnReceiveMicCountListener l) {
        this.onReceiveMicCountListener = l;
    }

    /**
     * Chooses the pager page: the requested anchor's index when anchorId is set, otherwise the
     * first occupied seat. Only an index above 0 moves the pager, so seat 0, or −1 for none,
     * leaves it where it is.
     */
    public void setAnchorIndex() {
        int anchorIndex = 0;
        if (anchorId > 0) {
            anchorIndex = LiveRoomManager.getInstance().getAnchorIndex(anchorId);
        }

        if (anchorIndex <= 0) {
            anchorIndex = getAvailableMicIndex();
        }

        if (anchorIndex > 0 && videoViewGroup != null && videoViewGroup != null) {
            videoViewGroup.setCurrentItem(anchorIndex);
        }
    }

    /**
     * Index of the first seat with a positive speaker id, or −1 when there is none.
     */
    public int getAvailableMicIndex() {
        int anchorIndex = -1;

        ArrayList<STRU_MIC_STATE_INFO> micList = LiveRoomManager.getInstance().getMicUser();
        for (int i = 0; i < micList.size(); i++) {
            STRU_MIC_STATE_INFO micUser = micList.get(i);
            if (micUser != null && micUser.m_i64SpeakUserID > 0) {
                anchorIndex = i;
                break;
            }
        }

        return anchorIndex;
    }

    /**
     * False for an index past the end of the list and for an empty seat.
     */
    public boolean anchorIsOnMic(int index) {
        boolean flag = false;

        ArrayList<STRU_MIC_STATE_INFO> micList = LiveRoomManager.getInstance().getMicUser();
        if (micList != null && micList.size() > index) {
            if (micList.get(index).m_i64SpeakUserID > 0) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    //所有的包裹
    public Gift getGift(String giftId) {
        // Searches the package categories in insertion order, at most the first six, comparing
        // base_good_id with giftId, so a gift found only in a seventh or later group is missed.
        // Returns null when the map is null or nothing matches.
        if (packageGiftMap != null) {
            Iterator<Map.Entry<String, ArrayList<Gift>>> it = packageGiftMap.entrySet().iterator();
            for (int index = 0; it.hasNext() && index < 6; index++) {
                Map.Entry<String, ArrayList<Gift>> entry = it.next();
                ArrayList<Gift>  giftList = entry.getValue();
                for (int i = 0; i < giftList.size(); i++) {
                    Gift gift = giftList.get(i);
                    if (gift.base_good_id.equals(giftId)) {
                        return gift;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * First video-area package gift with a positive count, or null.
     */
    public Gift getVideoAreaGift() {
        Gift gift = null;
        if (videoAreaPackageGift.size() > 0) {
            for (int i = 0; i < videoAreaPackageGift.size(); i++) {
                if (videoAreaPackageGift.get(i).giftNum > 0) {
                    gift = videoAreaPackageGift.get(i);
                    break;
                }
            }
        }
        return gift;
    }
}
