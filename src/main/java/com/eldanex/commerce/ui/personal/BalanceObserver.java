package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.guagua.net.module.CommonModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies of the amount screen: the coin balance, the room's agent, and an order. With no payment
 * SDK in the app, a created order cannot be paid here, so it ends on the unfinished-payment page.
 */
class BalanceObserver extends ResponseListener {

    private final RechargeOrderActivity activity;

    BalanceObserver(RechargeOrderActivity activity) {
        super(UserModule.BALANCE, CommonModule.AGENT_ID, CommonModule.CREATE_ORDER);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            return;
        }
        if (UserModule.BALANCE.equals(action)) {
            LoginStore.getUserInfo().coinBalance = json.optString("coins");
            activity.balanceText.setText(RechargeOrderActivity.getCoinText());
        } else if (CommonModule.AGENT_ID.equals(action)) {
            activity.agentId = json.optString("agent_id");
        } else {
            activity.dismissLoading();
            activity.payAmount = activity.selectedAmount;
            activity.payTime = System.currentTimeMillis();
            ActivityUtils.onPayUnfinished(activity);
        }
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        if (CommonModule.CREATE_ORDER.equals(action)) {
            activity.dismissLoading();
        }
        activity.showToast(message);
    }
}
