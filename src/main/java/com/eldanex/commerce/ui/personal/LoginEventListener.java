/*
 * Handles the account login reply for GuaGuaLoginActivity. On either outcome it clears
 * loginInProgress and closes loadingDialog2. It then either saves the login and finishes, or shows
 * the server's message.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;

import com.eldanex.commerce.R;
import com.eldanex.commerce.http.request.LoginApi;
import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.modules.util.LogUtils;

/** The account login's reply: stores the sign-in and closes the screen with RESULT_OK, or shows the error. */
class LoginEventListener extends ResponseListener {

    private final GuaGuaLoginActivity activity;

    LoginEventListener(GuaGuaLoginActivity activity) {
        super(UserModule.LOGIN);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        // Cleared first, so another login can be sent whatever happens next.
        activity.loginInProgress = false;
        PersonBaseActivity.dismissDialog(activity.loadingDialog2);
        try {
            // The typed account is passed along with the reply. Any exception while applying or
            // saving the login leaves the screen open with a failure toast and no result set.
            activity.persistLogin(LoginApi.applyLogin(content, activity.accountEdit.getText().toString()));
        } catch (Exception e) {
            LogUtils.error(e);
            activity.showToast(R.string.login_failed);
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        activity.loginInProgress = false;
        PersonBaseActivity.dismissDialog(activity.loadingDialog2);
        activity.showToast(message);
    }
}
