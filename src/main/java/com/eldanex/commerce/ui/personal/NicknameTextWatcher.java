/*
 * Updates the nickname counter on each edit.
 */
package com.eldanex.commerce.ui.personal;

import android.text.Editable;

import com.eldanex.modules.util.ScreenUtils;

/** Shows the nickname's length against its limit ("8/20"). */
class NicknameTextWatcher extends AfterTextWatcher {

    private final ModifyPersonInfoActivity activity;

    NicknameTextWatcher(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count comes from ScreenUtils.getTextLength rather than String.length. The limit of
        // 20 is fixed in the text, and no input is blocked here.
        activity.nicknameCounter.setText(ScreenUtils.getTextLength(s.toString()) + "/20");
    }
}
