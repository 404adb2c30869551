/*
 * Handles the banner reply for the welcome screen. It filters replies by request id and skips all
 * work once the screen is finishing.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.http.listener.FeedbackListener;
import com.eldanex.commerce.model.PromotionInfo;
import com.eldanex.commerce.net.module.HomeDataModule;
import com.eldanex.modules.util.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/** The welcome screen's promotions (its own banner request only): banners in the pager, the first popup as a dialog. */
class RegisterSuccessListener extends FeedbackListener {

    private final RegisterSuccessActivity activity;

    RegisterSuccessListener(RegisterSuccessActivity activity) {
        super(HomeDataModule.BANNERS);
        this.activity = activity;
    }

    @Override
    protected boolean accepts(int requestId) {
        // Only the reply whose request id equals activity.pendingCount is accepted; other banner
        // replies are ignored.
        return requestId == activity.pendingCount;
    }

    @Override
    protected void onSuccess(String action, String content) {
        // No views are updated for a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        try {
            ArrayList<PromotionInfo> list = PromotionInfo.parseList(new JSONObject(content));
            // The same parsed list feeds both the pager and the popup. Any exception from parsing
            // or from either call is only logged.
            activity.showBanners(list);
            activity.showPopup(list);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
