package com.eldanex.guagua.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinner shown while signing in or loading; a forced one cannot be closed by the user. */
public class LoginLoadingView extends Dialog {

    public LoginLoadingView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public LoginLoadingView setForce(boolean force) {
        setCancelable(!force);
        return this;
    }
}
