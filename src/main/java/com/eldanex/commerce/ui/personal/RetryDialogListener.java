package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** Cancel on the "logging in" dialog: the login may be started again. */
class RetryDialogListener implements DialogInterface.OnClickListener {

    private final GuaGuaLoginActivity activity;

    RetryDialogListener(GuaGuaLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loginInProgress = false;
    }
}
