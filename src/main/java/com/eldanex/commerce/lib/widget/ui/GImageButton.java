package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The app's image button; its image may be an animation the callers start. */
public class GImageButton extends ImageButton {

    public GImageButton(Context context) {
        super(context);
    }

    public GImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
