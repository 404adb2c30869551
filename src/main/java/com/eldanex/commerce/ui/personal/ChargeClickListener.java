/*
 * A dialog button handler that starts RechargeActivityV2 from the lottery screen, whichever button
 * it is attached to.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;

/** "Charge" on a lottery dialog opens the recharge choice. */
class ChargeClickListener implements DialogInterface.OnClickListener {

    private final SweepStakeActivity activity;

    ChargeClickListener(SweepStakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, RechargeActivityV2.class));
    }
}
