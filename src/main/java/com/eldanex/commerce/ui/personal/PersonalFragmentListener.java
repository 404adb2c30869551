package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.commerce.util.LoginStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies for the "mine" tab: the user info is kept and drawn (a failed load is retried up to
 * maxRetry times); the balance's coins are kept.
 */
class PersonalFragmentListener extends ResponseListener {

    private final PersonalFragment fragment;

    PersonalFragmentListener(PersonalFragment fragment) {
        super(UserModule.MINE_INFO, UserModule.BALANCE);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String action, String content) {
        if (UserModule.BALANCE.equals(action)) {
            try {
                LoginStore.getLoginInfo().coins = new JSONObject(content).optString("coins");
            } catch (JSONException ignored) {
                // the content of a successful reply is always an object
            }
            return;
        }
        fragment.loginCheckCount = 0;
        fragment.userInfoJson = content;
        LoginStore.saveUserInfo(content);
        if (fragment.getActivity() == null || fragment.signText == null) {
            return;
        }
        try {
            fragment.signText.setText(new JSONObject(content).optString("signature"));
        } catch (JSONException ignored) {
            // the content of a successful reply is always an object
        }
        fragment.refreshUserView();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        if (UserModule.MINE_INFO.equals(action) && fragment.loginCheckCount++ < fragment.maxRetry) {
            fragment.mineInfoLoader.request();
        }
    }
}
