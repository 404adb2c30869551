package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small red dot showing a count. */
public class NumberDotView extends TextView {

    public NumberDotView(Context context) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        // The oval fills the view's bounds, so a view wider than it is high shows an ellipse
        // rather than a circle.
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackgroundDrawable(dot);
        setTextColor(Color.WHITE);
        // Scaled pixels, so the number follows the user's font size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }
}
