/*
 * On every edit, stores the trimmed user id in the fragment and enables the submit button only
 * while that id is non-empty.
 */
package com.eldanex.commerce.ui.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

/** The typed user id becomes the recharge target; submitting needs one. */
class UserIdTextWatcher extends AfterTextWatcher {

    private final RechargeRedDiamondFragment fragment;
    private final View view;

    UserIdTextWatcher(RechargeRedDiamondFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because the text is trimmed, an id of only spaces counts as empty, e.g. "  " leaves the
        // button disabled.
        fragment.userId = s.toString().trim();
        fragment.submitButton.setEnabled(!TextUtils.isEmpty(fragment.userId));
    }
}
