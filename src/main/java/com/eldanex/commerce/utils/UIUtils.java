/*
 * Static helpers for the app's UI layer: reading and caching screen size and density, resolving
 * resource ids from a name prefix plus a number or string, showing and dismissing loading and
 * alert dialogs, parsing a '&'-separated live configuration string into a LiveData, and building
 * or firing intents for rooms, web pages, chat and recharge result screens. Screen width and
 * height sit in two static fields that are filled lazily from the default display on first use and
 * then reused. On non-tablet screens the width is kept as the short side. Room entry checks the
 * network, then hands a filled RoomParams to LiveSDKManager.
 */
package com.eldanex.commerce.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.AnimLoadingDialog;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.ChatActivity;
import com.eldanex.commerce.ui.home.ChatSelectActivity;
import com.eldanex.commerce.ui.personal.RechargeFailActivity;
import com.eldanex.commerce.ui.personal.RechargeOKActivity;
import com.eldanex.commerce.ui.personal.RechargeVipFailActivity;
import com.eldanex.commerce.ui.personal.RechargeVipOkActivity;

public class UIUtils {

    public static final String TAG = "UIUtils";
    // DisplayMetrics.DENSITY_LOW;
    private static final int DENSITY_LOW = 120;
    // DisplayMetrics.DENSITY_MEDIUM;
    private static final int DENSITY_MEDIUM = 160;
    // DisplayMetrics.DENSITY_HIGH;
    private static final int DENSITY_HIGH = 240;
    // DisplayMetrics.DENSITY_XHIGH;
    private static final int DENSITY_XHIGH = 320;
    // DisplayMetrics.DENSITY_XXHIGH;
    private static final int DENSITY_XXHIGH = 480;
    // DisplayMetrics.DENSITY_XXXHIGH;
    private static final int DENSITY_XXXHIGH = 640;

    public static boolean openSweepstake = false;

    public static String broadcastUrl = null;

    /**
     * Returns the cached width. While the field is still 0, readScreenSize is called, and that
     * call fills both width and height at once.
     */
    public static int getScreenWidth() {
        if (SCREEN_WIDTH == 0) {
            readScreenSize();
        }
        return SCREEN_WIDTH;
    }

    /**
     * Same lazy pattern as getScreenWidth, sharing the same cache and the same single read of the
     * display.
     */
    public static int getScreenHeight() {
        if (SCREEN_HEIGHT == 0) {
            readScreenSize();
        }
        return SCREEN_HEIGHT;
    }

    /**
     * Queries the default display on every call with no caching, and returns the raw densityDpi
     * bucket value, for example 480 on an xxhdpi device.
     */
    public static int getDensityDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) LiveApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    public static String getDensityDpiToString() {
        int densityDpi = getDensityDpi();
        // This default is returned for any dpi that is not exactly one of the six constants, so a
        // 420 or 560 dpi device also reports "DENSITY_XHIGH".
        String resultStr = "DENSITY_XHIGH";
        switch (densityDpi) {
            case DENSITY_LOW:
                resultStr = "DENSITY_LOW";
                break;
            case DENSITY_MEDIUM:
                resultStr = "DENSITY_MEDIUM";
                break;
            case DENSITY_HIGH:
                resultStr = "DENSITY_HIGH";
                break;
            case DENSITY_XHIGH:
                resultStr = "DENSITY_XHIGH";
                break;
            case DENSITY_XXHIGH:
                resultStr = "DENSITY_XXHIGH";
                break;
            case DENSITY_XXXHIGH:
                resultStr = "DENSITY_XXXHIGH";
                break;
        }
        return resultStr;
    }

    /**
     * Clamps the density name to the range medium to xxhigh: LOW becomes MEDIUM, XXXHIGH becomes
     * XXHIGH, and every other name passes through. A 640 dpi device therefore yields
     * "DENSITY_XXHIGH".
     */
    public static String getAvailableDpi() {
        String dpi = getDensityDpiToString();
        if (TextUtils.equals("DENSITY_LOW", dpi)) {
            dpi = "DENSITY_MEDIUM";
        } else if (TextUtils.equals("DENSITY_XXXHIGH", dpi)) {
            dpi = "DENSITY_XXHIGH";
        }
        return dpi;
    }

    /**
     * Cache shared by the getters and getVideoAreaHeight. A value of 0 means the display has not
     * been read yet, so both fields are written together by readScreenSize.
     */
    private static int SCREEN_WIDTH = 0;
    private static int SCREEN_HEIGHT = 0;

    private static void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) LiveApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;

        // True when the configured screen size bucket is large or xlarge. The comparison works
        // because the masked size constants increase with screen size.
        boolean isPad = (LiveApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        LogUtils.d(TAG, "screen width " + SCREEN_WIDTH + " height " + SCREEN_HEIGHT + " " + isPad);
        // 非平板横屏时交换宽高，保证宽为短边
        if (SCREEN_HEIGHT < SCREEN_WIDTH && !isPad) {
            // Three XOR steps exchange the two fields without a temporary. A landscape phone
            // reporting 2340x1080 ends with width 1080 and height 2340.
            SCREEN_HEIGHT = SCREEN_HEIGHT ^ SCREEN_WIDTH;
            SCREEN_WIDTH = SCREEN_HEIGHT ^ SCREEN_WIDTH;
            SCREEN_HEIGHT = SCREEN_HEIGHT ^ SCREEN_WIDTH;
        }
    }

    /**
     * Height of a 4:3 area spanning the screen width, using integer math: a width of 1080 gives
     * 810, and a width of 1081 gives 810 as well.
     */
    public static int getVideoAreaHeight() {
        int screenW = getScreenWidth();
        return screenW * 3 / 4;
    }

    /**
     * Builds a drawable name from a fixed prefix and the number, then resolves it with
     * getIdentifier, so num 5 looks up the resource named with suffix 5. The result is 0 for a
     * null context or when no such resource exists, and callers must treat 0 as "no image".
     */
    public static int getFansNumberResource(Context context, int num) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier("qiqi_fans_band_number_" + num, "drawable", context.getPackageName());
    }

    /**
     * Same lookup pattern as getFansNumberResource, with a different drawable prefix; it returns 0
     * on a null context or a missing resource.
     */
    public static int getMajiaResource(Context context, int major) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier("qiqi_room_role_" + major, "drawable", context.getPackageName());
    }

    public static int getNobilityResouce(Context context, int rank) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier("qiqi_role_nobility_" + rank, "drawable", context.getPackageName());

    }

    /**
     * Resolves a string resource rather than a drawable, so a non-zero result is meant for
     * getString. It returns 0 on a null context or a missing name.
     */
    public static int getNobilityName(Context context, int rank) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier("qiqi_nobility_levle_" + rank, "string", context.getPackageName());

    }

    /**
     * The rank text is appended as-is to the prefix, so it must match a string resource name
     * suffix exactly, otherwise the result is 0.
     */
    public static int getNobilityName1(Context context, String rank) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier("qiqi_noble_level_" + rank, "string", context.getPackageName());
    }

    /**
     * Drawable counterpart of getNobilityName1: the string rank is appended to the prefix and
     * resolved, with 0 meaning not found.
     */
    public static int getNobilityIcon(Context context, String rank) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getIdentifier("qiqi_level_noble_" + rank, "drawable", context.getPackageName());
    }

    /**
     * Builds the dialog and shows it immediately, then returns it. The caller must keep this
     * reference to close it later through dismissAnimLoading.
     */
    public static Dialog showAnimLoading(Context context, String mtitle, boolean canWatchOutsideTouch, boolean dimBehindEnabled) {
        AnimLoadingDialog loadingDialog = new AnimLoadingDialog(context)
                .setWatchOutsideTouch(canWatchOutsideTouch).setDimBehindEnabled(dimBehindEnabled).setCentered(true);

        loadingDialog.show();
        LogUtils.i(TAG, "loadingDialog show context = " + context + ", dialog = " + loadingDialog);
        return loadingDialog;
    }

    /**
     * Null-safe and repeatable: a null dialog or one already hidden is left alone, so calling this
     * twice does no harm.
     */
    public static void dismissAnimLoading(Dialog loadingDialog) {
        LogUtils.i(TAG, "loadingDialog dismiss dialog = " + loadingDialog);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any exception while building or showing the dialog is logged and swallowed, and null is
     * returned, so callers must null-check the result.
     */
    public static GAlertDialog showDialog(Context context, CharSequence title, CharSequence msg, CharSequence positiveStr, CharSequence negativeStr,
                                          DialogInterface.OnClickListener clickListener, GAlertDialog.OnDialogDismissCallBack callback, boolean canceledOnTouchOutside) {
        GAlertDialog alertDialog = null;
        try {
            GAlertDialog.Builder adBuilder = new GAlertDialog.Builder(context);

            // A null title leaves the builder without a title. The message and button labels are
            // passed on even when null.
            if (title != null)

                adBuilder.setTitle(title);
            adBuilder.setMessage(msg);
            adBuilder.setPositiveButton(positiveStr);
            adBuilder.setNegativeButton(negativeStr);
            adBuilder.setOnClickListener(clickListener);
            adBuilder.setDissmissCallBack(callback);
            adBuilder.setCanceledOnTouchOutside(canceledOnTouchOutside);
            alertDialog = adBuilder.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return alertDialog;
    }

    /**
     * 解析直播配置信息
     *
     * @param live_data 直播数据
     * @return 直播数据Bean
     */
    public static LiveData getLiveData(String live_data) {
        LiveData data = new LiveData();
        // Each '&' piece is matched by contains on a key name, and its value is the text after the
        // first '='. For example, "MicType=1&CmsPort=8000" sets micType "1" and cmsPort "8000".
        // Unknown pieces are ignored, missing keys leave the LiveData fields at their defaults, a
        // repeated key keeps its last value, and a null argument throws NullPointerException.
        String[] liveDatas = live_data.split("&");
        for (int i = 0; i < liveDatas.length; i++) {
            if (liveDatas[i].contains("MicType=")) {
                data.micType = liveDatas[i].substring(liveDatas[i].indexOf("=") + 1, liveDatas[i].length());
            } else if (liveDatas[i].contains("CmsAddr=")) {
                data.cmsAddr = liveDatas[i].substring(liveDatas[i].indexOf("=") + 1, liveDatas[i].length());
            } else if (liveDatas[i].contains("CmsPort=")) {
                data.cmsPort = liveDatas[i].substring(liveDatas[i].indexOf("=") + 1, liveDatas[i].length());
            } else if (liveDatas[i].contains("MicIndex=")) {
                data.micIndex = liveDatas[i].substring(liveDatas[i].indexOf("=") + 1, liveDatas[i].length());
            } else if (liveDatas[i].contains("AudioChannelID=")) {
                data.audioChannelID = liveDatas[i].substring(liveDatas[i].indexOf("=") + 1, liveDatas[i].length());
            } else if (liveDatas[i].contains("VideoChannelID=")) {
                data.videoChannelID = liveDatas[i].substring(liveDatas[i].indexOf("=") + 1, liveDatas[i].length());
            }
        }
        return data;
    }

    public static final String ANCHOR_ID = "anchor_id";
    public static final String ROOM_ID = "room_id";

    public static void enterRoom(Context context, int room_id, long anchor_id, String anchorName, String anchorHead, boolean isFollowed, String referKey, LiveData liveData) {
        // Without a network the method only shows a toast and never enters the room. Otherwise it
        // combines the caller's room and anchor values with the current user's id and meck taken
        // from UserManager.
        if (Utils.isNetworkAvailable(context)) {
            RoomParams roomParams = new RoomParams();
            roomParams.liveData = liveData;
            roomParams.roomId = room_id;
            roomParams.referKey = referKey;
            roomParams.uid = UserManager.getUserID();
            roomParams.meck = UserManager.getMeck();
            roomParams.anchorId = anchor_id;
            roomParams.anchorName = anchorName;
            roomParams.anchorHead = anchorHead;
            roomParams.isFollowed = isFollowed;
            startRoomActivity(context, roomParams);
        } else {
            ToastUtils.showToast(context, R.string.network_unreachable, true);
        }
    }

    private static void startRoomActivity(Context context, RoomParams roomParams) {
        LiveSDKManager.enterRoom(context, roomParams);
    }

    /**
     * Passes the URL and title flag under the keys "url" and "show_title", then starts the
     * activity from the given context.
     */
    public static void startWebViewActivity(Context context, String url, boolean isShowTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("show_title", isShowTitle);
        context.startActivity(intent);
    }

    /**
     * 打开聊天列表界面
     *
     * @param context 上下文
     */
    public static void startChatSelectActivity(Context context) {
        context.startActivity(new Intent(context, ChatSelectActivity.class));
    }

    public static void startChatActivity(Context context, String friendID) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("user_info_uid", friendID);
        context.startActivity(intent);
    }

    /**
     * Only adds the URL under WebViewActivity.URL and returns the same intent for chaining;
     * nothing is started here.
     */
    public static Intent putEenterActionWebParams(Intent intent, String url) {
        intent.putExtra(WebViewActivity.URL, url);
        return intent;
    }

    /**
     * The room id string is converted with Utils.parseStr2Int, and anchorId becomes the uid
     * argument of the overload below.
     */
    public static Intent putEnterRoomParams(Intent intent, String roomId, String roomName, String roomFace, String anchorId, String refKey) {
        RoomDetailInfo roomDetailInfo = new RoomDetailInfo();
        roomDetailInfo.room_id = Utils.parseStr2Int(roomId);
        roomDetailInfo.room_name = roomName;
        roomDetailInfo.room_face = roomFace;
        return putEnterRoomParams(intent, roomDetailInfo, anchorId, refKey);
    }

    /**
     * setFlags replaces any flags already on the intent with CLEAR_TOP, then SINGLE_TOP is added.
     * As a result, an existing instance of the target activity is brought forward and receives the
     * intent, instead of a new one being stacked.
     */
    public static Intent putEnterRoomParams(Intent intent, RoomDetailInfo roomDetailInfo, String uid, String refKey) {
        intent.putExtra("roomDetail", roomDetailInfo);
        intent.putExtra("referKey", refKey);

        if (uid != null) {
            intent.putExtra("AnchorId", uid);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * 返回源activity页面
     *
     * @param context 上下文
     */
    public static void goToSourceActivity(Activity context) {
        context.getIntent().getStringExtra("FromWhichActivity");
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP returns to the existing RoomActivity and removes the
        // activities above it. The calling activity is then finished so it does not stay behind.
        intent.setClass(context, RoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * 进入充值失败界面
     *
     * @param context 上下文
     */
    public static void startRechargeFailActivity(Activity context) {
        // Reuses the caller's own intent, retargeted to the fail screen, so every extra the caller
        // received is carried over. The caller's intent object is changed in place.
        Intent intent = context.getIntent();
        intent.setClass(context, RechargeFailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入充值成功界面
     *
     * @param context     上下文
     * @param chargeMoney 充值金额
     * @param coin        币数
     */
    public static void startRechargeOKActivity(Activity context, long chargeMoney, long coin) {
        Intent intent = context.getIntent();
        intent.setClass(context, RechargeOKActivity.class);
        // The amounts are added on top of the extras already carried by the reused intent.
        intent.putExtra("chargeMoney", chargeMoney);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    /**
     * 进入VIP充值失败界面
     *
     * @param context 上下文
     */
    public static void startRechargeVIPFailActivity(Activity context) {
        // Same reuse of the caller's intent as startRechargeFailActivity, with the VIP fail screen
        // as the target.
        Intent intent = context.getIntent();
        intent.setClass(context, RechargeVipFailActivity.class);
        context.startActivity(intent);
    }


    /**
     * 开通vip成功界面
     *
     * @param context 上下文
     */
    public static void startRechargeVIPOKActivity(Activity context) {
        // Retargets the caller's own intent to the VIP success screen, keeping its extras.
        Intent intent = context.getIntent();
        intent.setClass(context, RechargeVipOkActivity.class);
        context.startActivity(intent);

    }
}
