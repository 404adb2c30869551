package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** Cancel on a progress dialog (feedback, nickname): closes it; the form stays for another try. */
class DialogConfirmListener implements DialogInterface.OnClickListener {

    DialogConfirmListener(PersonBaseActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
