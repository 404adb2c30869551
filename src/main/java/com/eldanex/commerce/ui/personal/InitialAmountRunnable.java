package com.eldanex.commerce.ui.personal;

import android.view.View;

/** Opens the custom amount with the amount the screen was started with ("coin" extra). */
class InitialAmountRunnable implements Runnable {

    private final RechargeOrderActivity activity;

    InitialAmountRunnable(RechargeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetAmount();
        activity.customAmountButton.setVisibility(View.GONE);
        activity.amountInput.setVisibility(View.VISIBLE);
        activity.amountInput.setText(String.valueOf(activity.initialCoin));
        activity.amountInput.setSelection(activity.amountInput.getText().length());
    }
}
