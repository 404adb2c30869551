package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;

/** "Sign in" on a lottery dialog opens the login screen. */
class PrizeSignInClickListener implements DialogInterface.OnClickListener {

    private final SweepStakeActivity activity;

    PrizeSignInClickListener(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
    }
}
