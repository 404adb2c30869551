/*
 * Serves the follow/fans pager the two page views the activity already holds, adding a page to the
 * container when it is instantiated and removing it when it is destroyed.
 */
package com.eldanex.commerce.ui.personal;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The two pages of the follow/fans screen: follows, then fans. */
class AttentionPagerAdapter extends PagerAdapter {

    private final AttentionActivity activity;

    AttentionPagerAdapter(AttentionActivity activity) {
        this.activity = activity;
    }

    /**
     * Position 0 is followFragment; any other position falls to fansFragment.
     */
    private View page(int position) {
        return position == 0 ? activity.followFragment : activity.fansFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, so the object from instantiateItem is compared by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = page(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
