package com.eldanex.commerce.ui.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Enables the login button once account and password are both filled in. */
class LoginTextWatcher implements TextWatcher {

    private final GuaGuaLoginActivity activity;

    LoginTextWatcher(GuaGuaLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loginButton.setEnabled(!TextUtils.isEmpty(activity.accountEdit.getText())
                && !TextUtils.isEmpty(activity.passwordEdit.getText()));
    }
}
