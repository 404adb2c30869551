/*
 * Animation callbacks for the reward overlay; only the end of the animation does anything.
 */
package com.eldanex.commerce.ui.personal;

import android.view.View;
import android.view.animation.Animation;

/** Hides the reward once its fade-out ends. */
class OverlayAnimationListener implements Animation.AnimationListener {

    private final TheNewMissionActivity activity;

    OverlayAnimationListener(TheNewMissionActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The container may be null, so it is checked first. INVISIBLE keeps the container's
        // layout space, unlike GONE.
        if (activity.overlayContainer != null) {
            activity.overlayContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
