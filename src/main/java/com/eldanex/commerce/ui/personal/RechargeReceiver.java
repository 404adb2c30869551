/*
 * Handles the phone-card recharge reply for its activity.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.guagua.net.module.CommonModule;

/** The phone-card payment's reply: the success page for the card's coins, or the failure page. */
class RechargeReceiver extends ResponseListener {

    private final PhoneCardRechargeActivity activity;

    RechargeReceiver(PhoneCardRechargeActivity activity) {
        super(CommonModule.PHONE_CARD_RECHARGE);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        activity.dismissLoading();
        // activity.coinAmount is narrowed to int by the cast before it goes to the success page.
        // This screen finishes after that page is started.
        ActivityUtils.showRechargeSuccess(activity, com.eldanex.commerce.util.LoginStore.getUserId(), (int) activity.coinAmount, true);
        activity.finish();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        activity.dismissLoading();
        activity.showToast(message);
        // On failure both the toast and the failure page are shown, and this screen stays open.
        ActivityUtils.showRechargeFail(activity);
    }
}
