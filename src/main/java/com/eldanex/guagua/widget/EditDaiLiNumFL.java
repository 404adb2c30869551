package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/** The frame of the agent-number input; hideSoftInput closes the keyboard of its focused field. */
public class EditDaiLiNumFL extends FrameLayout implements SoftInputRl.SoftInputListener {

    public EditDaiLiNumFL(Context context) {
        super(context);
    }

    public EditDaiLiNumFL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void hideSoftInput() {
        View focused = findFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
    }
}
