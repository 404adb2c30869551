package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.guagua.net.module.CommonModule;

/**
 * The order reply of the payment choice: with no payment SDK in the app the created order cannot
 * be paid here, so it ends on the unfinished-payment page.
 */
class RechargeEventListener extends ResponseListener {

    private final RechargeActivityV2 activity;

    RechargeEventListener(RechargeActivityV2 activity) {
        super(CommonModule.CREATE_ORDER);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        activity.dismissLoading();
        ActivityUtils.onPayUnfinished(activity);
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        activity.dismissLoading();
        activity.showToast(message);
    }
}
