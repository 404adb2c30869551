/*
 * Handles the server's reply to the third-party login request for the login screen it was built
 * with, and writes the outcome back into that activity's flag, dialog and stored login.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.http.request.LoginApi;
import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.modules.util.LogUtils;

/** The QQ sign-in's reply on the login screen: stores it as a third-party login and closes the screen. */
class LoginEventReceiver extends ResponseListener {

    private final LoginActivity activity;

    LoginEventReceiver(LoginActivity activity) {
        super(UserModule.THIRD_LOGIN);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        // Both outcomes first clear the in-progress flag and close the progress dialog, so a
        // further sign-in can start whatever happens next.
        activity.isLoggingIn = false;
        LoginActivity.dismissDialog(activity.loginDialog);
        try {
            // An empty string is passed as the account to applyLogin. If parsing or saving throws,
            // the screen stays open with a failure toast and does not finish.
            activity.saveLogin(LoginApi.applyLogin(content, ""), true);
        } catch (Exception e) {
            LogUtils.error(e);
            LoginActivity.showLoginFailedToast(activity);
            return;
        }
        activity.finish();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        activity.isLoggingIn = false;
        LoginActivity.dismissDialog(activity.loginDialog);
        LoginActivity.showToast(activity, message);
    }
}
