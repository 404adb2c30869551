/*
 * Dialog button handler for the payment screen.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.eldanex.commerce.R;

/** "Contact us" on the payment page: opens the dialler with the service number. */
class RechargeDialogListener implements DialogInterface.OnClickListener {

    private final WebRechargeActivity activity;

    RechargeDialogListener(WebRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every character except digits and hyphens is stripped from the resource, so "Tel:
        // 400-123 4567" becomes "400-1234567". ACTION_DIAL only fills in the dialler and does not
        // place the call.
        String number = activity.getString(R.string.ggcommerce_home_contactus_phone_number).replaceAll("[^0-9-]", "");
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
