package com.eldanex.commerce.ui.personal;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the card serial free of spaces as it is typed. */
class SerialTextWatcher implements TextWatcher {

    private final PhoneCardRechargeActivity activity;

    SerialTextWatcher(PhoneCardRechargeActivity activity) {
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
        String text = s.toString();
        if (text.contains(" ")) {
            String cleaned = text.replace(" ", "");
            activity.cardNumberEdit.setText(cleaned);
            activity.cardNumberEdit.setSelection(cleaned.length());
        }
    }
}
