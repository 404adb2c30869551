/*
 * Keeps the guide screen's indicator dots in step with the pager. Each page selection sets the old
 * dot back to normal and marks the new dot as focused.
 */
package com.eldanex.commerce.ui.personal;

import android.support.v4.view.ViewPager;

import com.eldanex.commerce.R;

/** Moves the focused indicator dot to the shown guide page. */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final GuidePageActivity activity;

    GuidePageChangeListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Without an indicator layout nothing is updated, and currentIndex also stays as it was.
        if (activity.indicatorLayout == null) {
            return;
        }
        activity.indicatorLayout.getChildAt(activity.currentIndex).setBackgroundResource(R.drawable.guide_point_normal);
        activity.indicatorLayout.getChildAt(position).setBackgroundResource(R.drawable.guide_point_focused);
        // Updated last because it names the dot to clear next time; for example, selecting 0 and
        // then 2 clears dot 0 and lights dot 2.
        activity.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
