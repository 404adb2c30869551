/*
 * A LinearLayout subclass with no added behaviour; both constructors only pass their arguments to
 * the parent.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NumberLinearLayout extends LinearLayout {
    public NumberLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberLinearLayout(Context context) {
        super(context);
    }
}
