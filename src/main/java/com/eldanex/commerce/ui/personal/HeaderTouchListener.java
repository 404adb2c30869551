/*
 * Gives the personal header press feedback: alpha drops to 0.7 on touch down and returns to 1 on
 * up or cancel.
 */
package com.eldanex.commerce.ui.personal;

import android.view.MotionEvent;
import android.view.View;

/** Dims the header while it is pressed; the click itself is PersonalClickListener's. */
class HeaderTouchListener implements View.OnTouchListener {

    private final PersonalFragment fragment;

    HeaderTouchListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
