package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.util.LoginStore;

/** Signs the user out (as the settings screen does), reports the device token anew and redraws the tab. */
class LogoutTask implements Runnable {

    private final PersonalFragment fragment;

    LogoutTask(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UserManager.clearUser();
        LoginStore.clear();
        LiveApplication.getInstance().reportDeviceToken();
        PersonBaseActivity.dismissDialog(fragment.loadingDialog);
        if (fragment.getActivity() != null) {
            fragment.updateLoginVisibility();
            fragment.refreshUserData();
        }
    }
}
