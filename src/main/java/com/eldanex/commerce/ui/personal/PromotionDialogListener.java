/*
 * Handles a click on the promotion dialog by reading the cached promotions again rather than
 * keeping one.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eldanex.commerce.model.PromotionInfo;

import java.util.List;

/** The promotion popup's positive button opens the promotion's link. */
class PromotionDialogListener implements DialogInterface.OnClickListener {

    private final RegisterSuccessActivity activity;

    PromotionDialogListener(RegisterSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first entry of the filtered popups is used. An empty list or an empty link
        // opens nothing.
        List<PromotionInfo> popups = PromotionInfo.filterPopups(PromotionInfo.loadCache());
        if (!popups.isEmpty() && !TextUtils.isEmpty(popups.get(0).linkUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popups.get(0).linkUrl)));
        }
    }
}
