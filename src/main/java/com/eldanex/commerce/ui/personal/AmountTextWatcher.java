/*
 * Turns each edit of the custom amount field into the activity's selectedAmount and coinCount,
 * then shows the coin count.
 */
package com.eldanex.commerce.ui.personal;

import android.text.Editable;
import android.text.TextUtils;

import com.eldanex.commerce.lib.utils.Utils;

/** A typed amount becomes the selected amount, with its coins (2000 per yuan in a room, 1500 outside). */
class AmountTextWatcher extends AfterTextWatcher {

    private final RechargeOrderActivity activity;

    AmountTextWatcher(RechargeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while the field is hidden leave the selection alone.
        if (activity.amountInput.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // Blank text gives 0, and a negative parse is clamped to 0. For example, "12" with no
        // roomId gives 12 * 1500 = 18000 coins, and with a roomId gives 24000.
        long amount = TextUtils.isEmpty(s) ? 0 : Math.max(0, Utils.parseStr2Long(s.toString()));
        activity.selectedAmount = amount;
        activity.coinCount = TextUtils.isEmpty(activity.roomId) ? amount * 1500 : amount * 2000;
        activity.coinCountText.setText(activity.coinCount + "枚");
    }
}
