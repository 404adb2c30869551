package com.eldanex.commerce.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide screen's pages as ViewPager pages.
 */
public class GuideVPAdapter extends ViewPageAdapter {

	public GuideVPAdapter(List<View> views, Context context) {
		super(new ArrayList<View>(views));
	}
}
