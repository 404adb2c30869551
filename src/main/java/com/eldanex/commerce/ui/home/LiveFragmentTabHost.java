package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.eldanex.commerce.ui.LiveBaseFragment;

/**
 * The main screen's tab host: after a tab change the newly shown fragment, if it is an
 * OnTabOpenListener, is told which fragment was shown before.
 */
public class LiveFragmentTabHost extends FragmentTabHost {

	private FragmentManager mFragmentManager;
	private String mLastTag;

	public LiveFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		mFragmentManager = manager;
	}

	@Override
	public void onTabChanged(final String tabId) {
		final Fragment last = mLastTag != null && mFragmentManager != null ? mFragmentManager.findFragmentByTag(mLastTag) : null;
		mLastTag = tabId;
		super.onTabChanged(tabId);
		if (mFragmentManager != null) {
			// The tab's fragment is added by a committed transaction; look it up once that ran.
			post(new Runnable() {
				@Override
				public void run() {
					Fragment current = mFragmentManager.findFragmentByTag(tabId);
					if (current instanceof LiveBaseFragment.OnTabOpenListener && tabId.equals(mLastTag)) {
						((LiveBaseFragment.OnTabOpenListener) current).onTabOpen(last);
					}
				}
			});
		}
	}
}
