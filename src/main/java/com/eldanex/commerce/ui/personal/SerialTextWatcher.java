/*
 * Removes every space typed into the activity's card number field, writes the cleaned text back
 * and moves the cursor to the end.
 */
package com.eldanex.commerce.ui.personal;

import android.text.Editable;

/** Keeps the card serial free of spaces as it is typed. */
class SerialTextWatcher extends AfterTextWatcher {

    private final PhoneCardRechargeActivity activity;

    SerialTextWatcher(PhoneCardRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // setText runs this watcher again, but the cleaned text has no space, so this check stops
        // the second pass.
        if (text.contains(" ")) {
            String cleaned = text.replace(" ", "");
            activity.cardNumberEdit.setText(cleaned);
            activity.cardNumberEdit.setSelection(cleaned.length());
        }
    }
}
