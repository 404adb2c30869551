package com.eldanex.commerce.ui.personal;

import android.view.KeyEvent;
import android.widget.TextView;

/** The password keyboard's action key logs in, unless a login is already running. */
class LoginEditorActionListener implements TextView.OnEditorActionListener {

    private final GuaGuaLoginActivity activity;

    LoginEditorActionListener(GuaGuaLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!activity.loginInProgress && activity.validateInput()) {
            activity.loginInProgress = true;
            activity.doLogin();
        }
        return true;
    }
}
