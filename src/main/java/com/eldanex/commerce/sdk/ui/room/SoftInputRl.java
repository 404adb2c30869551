/*
 * Root layout that checks each touch-down before its children get it. If the touch falls outside
 * the on-screen area of the registered agent-number field, it tells that field to hide the
 * keyboard. The touch is then passed on as usual.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Root of the recharge page: a touch outside the agent field closes the keyboard.
 */
public class SoftInputRl extends RelativeLayout {

    /**
     * The field whose screen area is tested. It is null until setListener runs, and while it is
     * null touches are ignored.
     */
    private EditDaiLiNumFL listener;

    public SoftInputRl(Context context) {
        super(context);
    }

    public SoftInputRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(EditDaiLiNumFL listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            Rect rect = new Rect();
            listener.getGlobalVisibleRect(rect);
            // Raw coordinates are relative to the screen, as the global visible rect is.
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                listener.hideSoftInput();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
