package com.eldanex.commerce.ui.personal;

import android.text.Editable;
import android.text.TextUtils;

/** Enables the login button once account and password are both filled in. */
class LoginTextWatcher extends AfterTextWatcher {

    private final GuaGuaLoginActivity activity;

    LoginTextWatcher(GuaGuaLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loginButton.setEnabled(!TextUtils.isEmpty(activity.accountEdit.getText())
                && !TextUtils.isEmpty(activity.passwordEdit.getText()));
    }
}
