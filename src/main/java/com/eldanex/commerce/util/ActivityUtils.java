package com.eldanex.commerce.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.commerce.ui.personal.LoginActivity;
import com.eldanex.commerce.ui.personal.RechargeOrderActivity;
import com.eldanex.commerce.ui.personal.RechargePhonePayActivity;
import com.eldanex.commerce.ui.personal.WebRechargeActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.wxapi.OpenVipActivity;
import com.eldanex.modules.widget.DialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

/** Screen sizes, room entry, the recharge flow's screens and small dialogs of the other version's screens. */
public class ActivityUtils {

    /** Request code of the amount selection (RechargeOrderActivity). */
    public static final int REQUEST_AMOUNT_SELECT = 200;
    /** Request code of the web recharge (WebRechargeActivity). */
    public static final int REQUEST_WEB_RECHARGE = 2300;

    private static Context accessLimitContext;
    private static boolean accessAllowed = true;

    public static int getScreenWidth() {
        return UIUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return UIUtils.getScreenHeight();
    }

    /** Height of a full-width 4:3 video. */
    public static int getVideoHeight() {
        return getScreenWidth() * 3 / 4;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Enters a room through the app's one room path (UIUtils.enterRoom); roomAddress is the room's picture. */
    public static void enterRoom(Context context, String roomId, String roomName, String roomAddress, String anchorId, String refKey) {
        UIUtils.enterRoom(context, Utils.parseStr2Int(roomId), anchorId == null ? 0 : Utils.parseStr2Long(anchorId),
                roomName, roomAddress, false, refKey, null);
    }

    public static void openRoom(Activity activity, String roomId, String roomName, String roomLogo, String anchorId, String refKey) {
        enterRoom(activity, roomId, roomName, roomLogo, anchorId, refKey);
    }

    public static void showRechargeFail(Activity activity) {
        UIUtils.startRechargeFailActivity(activity);
    }

    /** The success page for coins credited to the user (money = coins / RECHARGE_RATE). */
    public static void showRechargeSuccess(Activity activity, String userId, int coins, boolean inApp) {
        UIUtils.startRechargeOKActivity(activity, coins / AppConstant.RECHARGE_RATE, coins);
    }

    /** A UnionPay payment of amount yuan finished. */
    public static void onPaySuccess(Activity activity, long amount, long payTime) {
        UIUtils.startRechargeOKActivity(activity, amount, amount * AppConstant.RECHARGE_RATE);
    }

    /** A payment was cancelled or failed. */
    public static void onPayUnfinished(Activity activity) {
        showRechargeFail(activity);
    }

    /** Opens the amount selection for a payment type (phoneType only for phone cards). */
    public static void startAmountSelect(Activity activity, String payType, String phoneType, int coin, String roomId, String broadId) {
        Intent intent = new Intent(activity, RechargeOrderActivity.class);
        intent.putExtra("pay_type", payType);
        intent.putExtra("phone_type", phoneType);
        intent.putExtra("coin", coin);
        intent.putExtra("roomid", roomId);
        intent.putExtra("broadid", broadId);
        activity.startActivityForResult(intent, REQUEST_AMOUNT_SELECT);
    }

    public static void startRechargeOrder(Activity activity, String payType, String phoneType, int coin, String roomId, String broadId) {
        startAmountSelect(activity, payType, phoneType, coin, roomId, broadId);
    }

    /** Opens the carrier choice of the phone-card recharge. */
    public static void startPhoneCardRecharge(Activity activity, String roomId, String broadId) {
        Intent intent = new Intent(activity, RechargePhonePayActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("broadid", broadId);
        activity.startActivity(intent);
    }

    /**
     * Opens the bank-card web payment; without a url the page is AppGlobals.rechargeUrl with the
     * order's values as query parameters.
     */
    public static void startWebRecharge(Activity activity, String money, String roomId, String broadId, String goodsId,
                                        String type, String payedUserId, String url) {
        if (url == null) {
            url = Uri.parse(com.eldanex.commerce.AppGlobals.rechargeUrl).buildUpon()
                    .appendQueryParameter("money", money)
                    .appendQueryParameter("roomid", roomId == null ? "" : roomId)
                    .appendQueryParameter("broadid", broadId == null ? "" : broadId)
                    .appendQueryParameter("goodsId", goodsId == null ? "" : goodsId)
                    .appendQueryParameter("type", type == null ? "" : type)
                    .appendQueryParameter("payUserId", payedUserId == null ? "" : payedUserId)
                    .build().toString();
        }
        Intent intent = new Intent(activity, WebRechargeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("WebRechargeActivity_Money", money);
        intent.putExtra("payUserId", payedUserId);
        activity.startActivityForResult(intent, REQUEST_WEB_RECHARGE);
    }

    /** Pays an amount through the web payment (with the room's agent). */
    public static void startOrderPay(Activity activity, String amount, String roomId, String broadId, String goodsId,
                                     String type, String userId, String agentId) {
        String url = Uri.parse(com.eldanex.commerce.AppGlobals.rechargeUrl).buildUpon()
                .appendQueryParameter("money", amount)
                .appendQueryParameter("roomid", roomId == null ? "" : roomId)
                .appendQueryParameter("broadid", broadId == null ? "" : broadId)
                .appendQueryParameter("goodsId", goodsId == null ? "" : goodsId)
                .appendQueryParameter("type", type)
                .appendQueryParameter("payUserId", userId)
                .appendQueryParameter("agentId", agentId == null ? "" : agentId)
                .build().toString();
        startWebRecharge(activity, amount, roomId, broadId, goodsId, type, userId, url);
    }

    /** Pays goods (red diamonds) for a user through the web payment. */
    public static void startGoodsPay(Activity activity, String type, String goodsId, int amount, String roomId,
                                     String userId, boolean inRoom, String payedUserId) {
        startWebRecharge(activity, String.valueOf(amount), roomId, null, goodsId, type, payedUserId, null);
    }

    /** Opens the VIP purchase; payType "1" or "2" names the VIP kind. */
    public static void startVipPay(Activity activity, String payType) {
        Intent intent = new Intent(activity, OpenVipActivity.class);
        intent.putExtra("vip_pay_type", payType);
        activity.startActivity(intent);
    }

    /** A dialog with a promotion's picture; the positive button is handled by the listener (opening linkUrl). */
    public static Dialog showPromotionDialog(Activity activity, DialogInterface.OnClickListener listener, String title,
                                             String imageUrl, String linkUrl) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage(imageUrl, image);
        return new DialogBuilder(activity).setTitle(title).useCustomView().setView(image)
                .setPositiveButton("查看", listener).setNegativeButton(R.string.close, null).show();
    }

    public static Dialog showTipDialog(Activity activity, String title, CharSequence message, int buttonResId) {
        DialogBuilder builder = new DialogBuilder(activity).setMessage(String.valueOf(message)).setPositiveButton(buttonResId, null);
        if (title != null) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /** Asks the visitor to sign in; from names the place that asked (statistics). */
    public static Dialog showLoginDialog(final Activity activity, String from) {
        PageStatistics.onEvent(activity, "loginDialog", from);
        return new DialogBuilder(activity).setMessage(R.string.tip_sign_in_draw)
                .setPositiveButton(R.string.go_sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /** A screen with a payment page in it: enabled false forbids screenshots of it. */
    public static void setEnabled(Activity activity, boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Marks the screen in front as one that room invitations must not interrupt (allowed false). */
    public static void addAccessLimit(Context context, boolean allowed) {
        accessLimitContext = context;
        accessAllowed = allowed;
    }

    public static void removeAccessLimit() {
        accessLimitContext = null;
        accessAllowed = true;
    }

    /** Whether a screen currently forbids interruptions. */
    public static boolean isAccessLimited() {
        return accessLimitContext != null && !accessAllowed;
    }

    /** Forgets an access limit left by a screen that went away. */
    public static void clearPendingState() {
        removeAccessLimit();
    }
}
