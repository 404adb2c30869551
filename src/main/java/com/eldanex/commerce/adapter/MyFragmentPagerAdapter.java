/*
 * Serves fragments by index from its own list, which starts empty. The constructor hands the
 * superclass a null fragment manager, and position lookup defers to the superclass.
 */
package com.eldanex.commerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	protected MyFragmentPagerAdapter() {
		super(null);
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
