/*
 * Receives the QQ SDK's sign-in callbacks for the login screen.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.modules.util.SharedPrefs;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** QQ's sign-in result: its token is sent to the server as a QQ login (reply: LoginEventReceiver). */
class QqLoginListener implements IUiListener {

    private final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // The response is cast to JSONObject. Token, expiry and openid are read with opt getters,
        // so missing keys give empty strings or zero rather than exceptions.
        JSONObject json = (JSONObject) response;
        activity.isLoggingIn = true;
        activity.loginDialog.show();
        // The login type is stored as QQ before the request is sent.
        SharedPrefs.putInt(activity, "guagua", "logintype", AppConstant.LOGINTYPE_QQ_LOGIN);
        activity.loginPresenter.thirdLogin(json.optString("access_token"), json.optLong("expires_in"),
                json.optString("openid"), AppConstant.LOGINTYPE_QQ_LOGIN);
    }

    @Override
    public void onError(UiError error) {
        // On an error the dialog is closed and a failure toast is shown. A cancel only closes the
        // dialog.
        LoginActivity.dismissDialog(activity.loginDialog);
        LoginActivity.showLoginFailedToast(activity);
    }

    @Override
    public void onCancel() {
        LoginActivity.dismissDialog(activity.loginDialog);
    }
}
