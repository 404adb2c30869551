/*
 * Listens for the login-success broadcast and makes the fragment it holds redraw.
 */
package com.eldanex.commerce.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** com.eldanex.action.LOGINSECCESS: redraws the "mine" tab for the new user. */
class LoginReceiver extends BroadcastReceiver {

    private final PersonalFragment fragment;

    LoginReceiver(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fragment's retry counter for the user-info load is reset before the refresh, so the
        // new user's load gets the full number of retries.
        fragment.loginCheckCount = 0;
        fragment.updateLoginVisibility();
        fragment.refreshUserData();
    }
}
