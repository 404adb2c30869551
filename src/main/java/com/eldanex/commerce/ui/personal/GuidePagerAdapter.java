/*
 * Builds the guide pages on demand from GuidePageActivity.guideImages. Live pages are tracked in
 * activity.pageViews by position, and each page's background is freed when the page is removed.
 */
package com.eldanex.commerce.ui.personal;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** One full-screen picture per guide image; a page's picture is recycled when the page goes. */
class GuidePagerAdapter extends PagerAdapter {

    private final GuidePageActivity activity;

    GuidePagerAdapter(GuidePageActivity activity) {
        this.activity = activity;
        // The map is created only when it is absent, so a new adapter reuses an existing one.
        if (activity.pageViews == null) {
            activity.pageViews = new SparseArray<View>();
        }
    }

    @Override
    public int getCount() {
        return GuidePageActivity.guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is set as a background, not a source, so the FIT_XY scale type does not act on
        // it.
        page.setBackgroundResource(GuidePageActivity.guideImages[position]);
        container.addView(page);
        activity.pageViews.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView page = (ImageView) object;
        container.removeView(page);
        activity.pageViews.remove(position);
        // Recycled only after the page has left both the container and the map, so it is no longer
        // shown or tracked.
        GuidePageActivity.recycleBackground(page);
    }
}
