package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** A RelativeLayout that tells its listener to hide the keyboard when a touch starts on it. */
public class SoftInputRl extends RelativeLayout {

    /** Hides its keyboard. */
    public interface SoftInputListener {
        void hideSoftInput();
    }

    private SoftInputListener listener;

    public SoftInputRl(Context context) {
        super(context);
    }

    public SoftInputRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SoftInputListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.hideSoftInput();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
