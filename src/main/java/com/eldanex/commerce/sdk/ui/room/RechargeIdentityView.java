/*
 * Replaces the contents of its identity row with one text view holding the given identity string.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 充值页的用户身份: the identity row, here showing the identity as text.
 */
public class RechargeIdentityView extends RoomUserIdentityView {

    public RechargeIdentityView(Context context) {
        super(context);
    }

    public RechargeIdentityView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void displayIdentity(String identity) {
        // Clears first, so repeated calls replace the text rather than stack views.
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(identity);
        addView(textView);
    }
}
