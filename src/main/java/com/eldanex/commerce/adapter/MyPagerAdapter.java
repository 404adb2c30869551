/*
 * Fragment pager over a caller-supplied list held by reference. Each refresh assigns the inherited
 * tagSuffix a new random UUID before the superclass handles it. Notice and personal fragments keep
 * their pages, and every other fragment is reported as gone.
 */
package com.eldanex.commerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.eldanex.commerce.ui.notice.NoticeFragment;
import com.eldanex.commerce.ui.personal.PersonalFragment;

import java.util.List;
import java.util.UUID;

public class MyPagerAdapter extends com.eldanex.guagua.widget.MyFragmentPagerAdapter {

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	List<Fragment> fragments;

	@Override
	public final Fragment getFragment(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void notifyDataSetChanged() {
		tagSuffix = UUID.randomUUID().toString();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop the page and ask for it again, so only these two
		// fragment types survive notifyDataSetChanged.
		if (object instanceof NoticeFragment || object instanceof PersonalFragment) {
			return super.getItemPosition(object);
		}
		else {
			return POSITION_NONE;
		}
	}

}
