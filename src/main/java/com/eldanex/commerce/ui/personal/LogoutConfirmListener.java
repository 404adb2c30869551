/*
 * Runs when the logout dialog's button it is attached to is pressed.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;

/** Confirms the logout. */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

    private final PersonalFragment fragment;

    LogoutConfirmListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The logging-out mark is set on the fragment before performLogout starts.
        fragment.markLoggingOut();
        fragment.performLogout();
    }
}
