/*
 * Abstract dialog with the li_common_dialog style. Its constructor installs the layout id returned
 * by the subclass's customLayout(), and its click handler does nothing.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eldanex.commerce.sdk.R;

public abstract class RoomUserInfoBaseDialog extends Dialog implements View.OnClickListener {
    public RoomUserInfoBaseDialog(Context context) {
        super(context, R.style.li_common_dialog);
        setContentView(customLayout());

    }

    public abstract int customLayout();

    @Override
    public void onClick(View v) {

    }
}
