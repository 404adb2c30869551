/*
 * Static helpers for room screens: screen size, a double-tap guard, one shared loading dialog,
 * analytics events, message dialogs, and intents that open the room, recharge, login and privilege
 * screens. Each screen-opening helper puts its arguments as extras under fixed keys, with rooms
 * and anchors as "roomid" and "broadid". Helpers that take a Context start through the private
 * startActivity, which adds FLAG_ACTIVITY_NEW_TASK for a non-Activity context. The state is static
 * and shared by every caller: the last tap time and the one open loading dialog.
 */
package com.eldanex.commerce.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.commerce.sdk.ui.room.RechargeFailActivity;
import com.eldanex.commerce.sdk.ui.room.RechargeOrderActivity;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.personal.RedDiamondWithAristocraticPrivilegeActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

/**
 * 房间相关的跳转、对话框和加载框
 */
public class RoomUtils {

    /** Taps closer together than this count as one. */
    private static final long MULTI_CLICK_TIME = 500;

    /**
     * Time of the last isMultiClick call, shared by every caller. A tap on one button and then on
     * another inside the window also counts as a multi-click.
     */
    private static long lastClickTime;

    /**
     * The single loading dialog opened by showAnimLoading, or null once dismissAnimLoading has
     * run.
     */
    private static Dialog loadingDialog;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 是否连续点击
     */
    public static boolean isMultiClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and returns false. Two calls 300 ms apart give false,
        // then true. Every call updates the time, even a rejected one, so taps every 400 ms keep
        // being rejected.
        boolean isMulti = now - lastClickTime < MULTI_CLICK_TIME;
        lastClickTime = now;
        return isMulti;
    }

    public static void showAnimLoading(Context context, boolean canWatchOutsideTouch, boolean dimBehindEnabled) {
        // Dismissing the previous dialog first means a new show never leaves an older dialog open
        // without a reference.
        dismissAnimLoading();
        loadingDialog = UIUtils.showAnimLoading(context, null, canWatchOutsideTouch, dimBehindEnabled);
    }

    /**
     * 可用返回键关闭的加载框
     */
    public static void showAnimLoadingWithClose(Context context, boolean canWatchOutsideTouch, boolean dimBehindEnabled) {
        showAnimLoading(context, canWatchOutsideTouch, dimBehindEnabled);
        // Works on the dialog just stored by showAnimLoading, turning on closing by the back key.
        loadingDialog.setCancelable(true);
    }

    public static void dismissAnimLoading() {
        UIUtils.dismissAnimLoading(loadingDialog);
        // The reference is dropped so later calls do not act on a dialog already closed.
        loadingDialog = null;
    }

    /**
     * 活动统计
     */
    public static void activityStatistics(Context context, String eventId, String type, String activityId) {
        // The event is sent under eventId with exactly two attributes, "type" and "activityId".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("activityId", activityId);
        UmengAgent.onEvent(context, eventId, map);
    }

    public static Dialog showDialog(Context context, DialogInterface.OnClickListener listener, int msg, int positive) {
        // The resource-id overloads turn msg into text with getText and fall through to the
        // CharSequence forms. Those pass no title and false as the last UIUtils argument. The
        // one-button form passes null as the negative text.
        return showDialog(context, listener, context.getText(msg), positive);
    }

    public static Dialog showDialog(Context context, DialogInterface.OnClickListener listener, int msg, int positive, int negative) {
        return showDialog(context, listener, context.getText(msg), positive, negative);
    }

    public static Dialog showDialog(Context context, DialogInterface.OnClickListener listener, CharSequence msg, int positive) {
        return UIUtils.showDialog(context, null, msg, context.getText(positive), null, listener, null, false);
    }

    public static Dialog showDialog(Context context, DialogInterface.OnClickListener listener, CharSequence msg, int positive, int negative) {
        return UIUtils.showDialog(context, null, msg, context.getText(positive), context.getText(negative), listener, null, false);
    }

    /**
     * 带活动图片的提示框, the picture is shown when bannerVisible
     */
    public static Dialog showBannerDialog(Context context, DialogInterface.OnClickListener listener, String title, int positive,
                                          int negative, String bannerImageUrl, boolean bannerVisible) {
        // The same listener gets both buttons, so it must tell them apart by the which argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(title)
                .setPositiveButton(positive, listener).setNegativeButton(negative, listener);
        if (bannerVisible && !TextUtils.isEmpty(bannerImageUrl)) {
            SimpleDraweeView banner = new SimpleDraweeView(context);
            // The banner fills the dialog's width, and its height is a third of the screen width:
            // 360 px on a screen 1080 px wide.
            banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth(context) / 3));
            banner.setImageURI(Uri.parse(bannerImageUrl));
            builder.setView(banner);
        }
        return builder.show();
    }

    /**
     * 提示登录, positive opens the login screen; referKey tells where the prompt came from
     */
    public static Dialog showPopupLoginDialog(final Context context, final String referKey) {
        // Only the positive button opens LoginActivity, carrying referKey as the "referKey" extra.
        // Any other button just closes the dialog.
        return UIUtils.showDialog(context, null, "登录后才能使用该功能，是否现在登录？", "登录", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("referKey", referKey);
                            startActivity(context, intent);
                        }
                    }
                }, null, false);
    }

    public static void showLoginDialog(Context context, String referKey) {
        showPopupLoginDialog(context, referKey);
    }

    /**
     * 进入房间
     */
    public static void enterRoom(Context context, String roomId, String roomName, String roomFace, String anchorId, String referKey) {
        Intent intent = new Intent(context, RoomActivity.class);
        UIUtils.putEnterRoomParams(intent, roomId, roomName, roomFace, anchorId, referKey);
        startActivity(context, intent);
    }

    /**
     * 选择充值方式
     */
    public static void enterSelectRechargeType(Activity activity, String roomId, String anchorIds, boolean hasMoney) {
        // The short form leaves type, goodsId and payedUserId null and coin at 0.
        enterSelectRechargeType(activity, null, null, 0, roomId, anchorIds, hasMoney, null);
    }

    public static void enterSelectRechargeType(Activity activity, String type, String goodsId, int coin, String roomId,
                                               String anchorIds, boolean hasMoney, String payedUserId) {
        Intent intent = new Intent(activity, RechargeActivityV2.class);
        intent.putExtra("type", type);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("coin", coin);
        intent.putExtra("roomid", roomId);
        intent.putExtra("broadid", anchorIds);
        intent.putExtra("hasMoney", hasMoney);
        intent.putExtra("payedUserId", payedUserId);
        activity.startActivity(intent);
    }

    /**
     * 差额充值: the amount still needed preselected
     */
    public static void enterRechargeDiffercoin(Activity activity, float coin, String roomId, String anchorIds) {
        // Fractional amounts round up, so 12.3 preselects 13 coins. hasMoney is passed as false.
        enterSelectRechargeType(activity, null, null, (int) Math.ceil(coin), roomId, anchorIds, false, null);
    }

    /**
     * 充值下单
     */
    public static void enterRecharge(Activity activity, String payType, String phoneType, int coin, String roomId, String anchorIds) {
        Intent intent = new Intent(activity, RechargeOrderActivity.class);
        intent.putExtra("pay_type", payType);
        intent.putExtra("phone_type", phoneType);
        intent.putExtra("coin", coin);
        intent.putExtra("roomid", roomId);
        intent.putExtra("broadid", anchorIds);
        activity.startActivity(intent);
    }

    /**
     * 红钻充值
     */
    public static void enterRedDiamondRecharge(Activity activity, String roomId, String anchorIds) {
        // Red-diamond recharge opens the same privilege screen, with the Activity used as a
        // Context.
        enterAristocraticPrivilege(activity, roomId, anchorIds);
    }

    /**
     * 贵族特权 (the red diamond screen)
     */
    public static void enterAristocraticPrivilege(Context context, String roomId, String anchorIds) {
        Intent intent = new Intent(context, RedDiamondWithAristocraticPrivilegeActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("broadid", anchorIds);
        startActivity(context, intent);
    }

    public static void goToSourceActivity(Activity activity) {
        UIUtils.goToSourceActivity(activity);
    }

    public static void startRechargeOKActivity(Activity activity, long chargeMoney, long coin) {
        UIUtils.startRechargeOKActivity(activity, chargeMoney, coin);
    }

    /**
     * 充值失败, keeping the extras of the recharge screen
     */
    public static void startRechargeFailActivity(Activity activity) {
        // Reuses the current screen's own Intent and only changes its target, so every extra the
        // recharge screen received goes on to RechargeFailActivity. The Intent that getIntent
        // returns for this activity is changed as well.
        Intent intent = activity.getIntent();
        intent.setClass(activity, RechargeFailActivity.class);
        activity.startActivity(intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // An activity started from an application or service context needs a new task, so the flag
        // is added only when the context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
