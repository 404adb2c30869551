/*
 * EditText that, besides the view's own OnFocusChangeListener, calls a second
 * GOnFocusChangeListener whenever its focus changes, so callers can set both without replacing
 * either.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/** The app's edit box: tells a focus listener of its own besides the view's OnFocusChangeListener. */
public class GEditText extends EditText {

    public interface GOnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Holds a single listener; setting another replaces it, and null turns the calls off.
     */
    private GOnFocusChangeListener gOnFocusChangeListener;

    public GEditText(Context context) {
        super(context);
    }

    public GEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGOnFocusChangeListener(GOnFocusChangeListener listener) {
        gOnFocusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The EditText's own focus handling, including any OnFocusChangeListener it calls, runs
        // before the extra listener.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (gOnFocusChangeListener != null) {
            // Called on both gaining and losing focus, with the new state.
            gOnFocusChangeListener.onFocusChange(this, focused);
        }
    }
}
