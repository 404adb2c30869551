/*
 * Restores the recharge screen's fixed amount choices when the custom amount field is left blank.
 * On focus loss it calls resetAmount and swaps the input back for the custom-amount button.
 */
package com.eldanex.commerce.ui.personal;

import android.text.TextUtils;
import android.view.View;

import com.eldanex.commerce.lib.widget.ui.GEditText;

/** When the custom amount field loses its focus empty, the grade buttons come back. */
class AmountFocusListener implements GEditText.GOnFocusChangeListener {

    private final RechargeOrderActivity activity;

    AmountFocusListener(RechargeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a blank field on focus loss counts; a field left holding digits keeps its typed
        // amount.
        if (!hasFocus && TextUtils.isEmpty(activity.amountInput.getText())) {
            activity.resetAmount();
            activity.amountInput.setVisibility(View.GONE);
            activity.customAmountButton.setVisibility(View.VISIBLE);
        }
    }
}
