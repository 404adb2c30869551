package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The level badge on the recharge screen. */
public class RechargeIdentityView extends IdentityView {

    public RechargeIdentityView(Context context) {
        super(context);
    }

    public RechargeIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
