/*
 * Pages a fixed list of views that already exist: instantiateItem adds the view at that position
 * to the pager and returns it as its key. Pages are never removed from the container. No state is
 * saved or restored.
 */
package com.eldanex.commerce.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {

	private ArrayList<? extends View> views;

	public ViewPageAdapter(ArrayList<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try {
			((ViewPager) container).addView(views.get(position));
		} catch (Exception e) {
		}
		// The view is returned whether or not addView succeeded.
		return views.get(position);
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

}
