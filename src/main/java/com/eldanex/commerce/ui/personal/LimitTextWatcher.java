/*
 * A watcher for one feedback field that updates that field's counter and re-checks whether both
 * fields are filled.
 */
package com.eldanex.commerce.ui.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

/** Counts a feedback field's characters ("12/50"); index 0 is the content, 1 the contact. */
class LimitTextWatcher extends AfterTextWatcher {

    private final FeedBackActivity activity;
    private final int index;
    private final TextView counter;

    LimitTextWatcher(FeedBackActivity activity, int index, TextView counter) {
        this.activity = activity;
        this.index = index;
        this.counter = counter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The character count is put in front of the field's limit hint; for example, 12
        // characters and a hint of "/50" show "12/50".
        counter.setText(s.length() + (index == 0 ? activity.contentLimitHint : activity.contactLimitHint));
        // Submit is enabled only when both content and contact are non-empty, whichever field
        // changed.
        activity.submitButton.setEnabled(!TextUtils.isEmpty(activity.contentEdit.getText())
                && !TextUtils.isEmpty(activity.contactEdit.getText()));
    }
}
