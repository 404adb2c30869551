/*
 * Dispatches three reply actions for the profile screen by comparing the action string. Any
 * success that is neither MINE_INFO nor BALANCE is treated as the exchange reply.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;

/** Replies of the profile screen: user info, coins and peas, and the exchange. */
class PersonalInfoListener extends ResponseListener {

    private final PersonalInfoActivity activity;

    PersonalInfoListener(PersonalInfoActivity activity) {
        super(UserModule.MINE_INFO, UserModule.BALANCE, UserModule.EXCHANGE);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        if (UserModule.MINE_INFO.equals(action)) {
            activity.dismissLoading();
            // loaded is set before onUserInfoLoaded runs, so it is already true during that call.
            activity.loaded = true;
            activity.onUserInfoLoaded(content);
        } else if (UserModule.BALANCE.equals(action)) {
            activity.onCoinsLoaded(content);
            // The save button is enabled only once a balance reply has arrived.
            activity.saveButton.setEnabled(true);
        } else {
            activity.showToast("兑换成功");
            // After an exchange the user info is requested again, and that reply comes back here
            // as MINE_INFO.
            activity.userInfoLoader.request();
        }
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        if (UserModule.MINE_INFO.equals(action)) {
            activity.dismissLoading();
            // One more try after a failed load.
            if (activity.loadState == 0) {
                activity.loadState = 1;
                activity.onLoadError(code);
            }
        } else {
            activity.showToast(message);
        }
    }
}
