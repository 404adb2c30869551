/*
 * Handles the lottery-info and balance replies for the lottery screen. Each parsed reply updates
 * the activity's lotteryInfo and then redraws the counts.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.model.LotteryInfo;
import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.HomeDataModule;
import com.eldanex.commerce.net.module.UserModule;

import org.json.JSONException;
import org.json.JSONObject;

/** The lottery state and the coin balance of the lottery screen. */
class BalanceListener extends ResponseListener {

    private final SweepStakeActivity activity;

    BalanceListener(SweepStakeActivity activity) {
        super(HomeDataModule.LOTTERY_INFO, UserModule.BALANCE);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            // A reply that is not a JSON object is dropped without a redraw.
            return;
        }
        if (HomeDataModule.LOTTERY_INFO.equals(action)) {
            activity.lotteryInfo = new LotteryInfo(json);
        } else if (activity.lotteryInfo != null) {
            activity.lotteryInfo.coins = json.optInt("coins", activity.lotteryInfo.coins);
        }
        activity.refreshCounts();
    }
}
