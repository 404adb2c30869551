package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** The button of the "modifying" dialog: closes it, the nickname stays editable. */
class NicknameConfirmListener implements DialogInterface.OnClickListener {

    private final ModifyPersonInfoActivity activity;

    NicknameConfirmListener(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PersonBaseActivity.dismissDialog(activity.progressDialog);
    }
}
