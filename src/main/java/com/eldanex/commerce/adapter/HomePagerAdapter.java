package com.eldanex.commerce.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The home tab's pages (attention, room, hot, latest layouts) as ViewPager pages.
 */
public class HomePagerAdapter extends ViewPageAdapter {

	public HomePagerAdapter(ArrayList<ViewGroup> views) {
		super(views);
	}
}
