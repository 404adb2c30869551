package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** Cancel on the "sending feedback" dialog: closes it; the form stays for another try. */
class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final FeedBackActivity activity;

    DialogConfirmListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PersonBaseActivity.dismissDialog(activity.progressDialog);
    }
}
