package com.eldanex.commerce.ui.personal;

/** Makes the card inputs focusable again after a touch outside them took the focus away. */
class FocusResetTask implements Runnable {

    private final PhoneCardRechargeActivity activity;

    FocusResetTask(PhoneCardRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PhoneCardRechargeActivity.restoreInputFocus(activity);
    }
}
