package com.eldanex.commerce.ui.personal;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldanex.modules.util.ScreenUtils;

/** Shows the nickname's length against its limit ("8/20"). */
class NicknameTextWatcher implements TextWatcher {

    private final ModifyPersonInfoActivity activity;

    NicknameTextWatcher(ModifyPersonInfoActivity activity) {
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
        activity.nicknameCounter.setText(ScreenUtils.getTextLength(s.toString()) + "/20");
    }
}
