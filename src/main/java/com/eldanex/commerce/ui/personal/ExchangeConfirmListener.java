/*
 * Checks the exchange dialog's typed pea count against activity.peasCount and passes a valid count
 * to userInfoLoader.exchange.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.widget.EditText;

import com.eldanex.commerce.lib.utils.Utils;

/** Confirms the exchange of the typed number of peas (1 up to the peas owned) for coins. */
class ExchangeConfirmListener implements DialogInterface.OnClickListener {

    private final PersonalInfoActivity activity;
    private final EditText editText;

    ExchangeConfirmListener(PersonalInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int peas = Utils.parseStr2Int(editText.getText().toString());
        // Zero, negatives, and counts above peasCount (for example 12 with 10 owned) only show a
        // toast and send nothing.
        if (peas <= 0 || peas > activity.peasCount) {
            activity.showToast("请输入正确的数量");
            return;
        }
        activity.userInfoLoader.exchange(peas);
    }
}
