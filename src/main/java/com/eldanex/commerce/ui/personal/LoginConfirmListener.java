package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** The login prompt's positive button opens the login screen. */
class LoginConfirmListener implements DialogInterface.OnClickListener {

    private final PersonalFragment fragment;

    LoginConfirmListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startLogin();
    }
}
