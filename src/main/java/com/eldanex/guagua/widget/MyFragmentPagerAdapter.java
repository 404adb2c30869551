package com.eldanex.guagua.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter whose fragment tags include tagSuffix: after tagSuffix changes, the
 * pages get new tags, so the pager asks getFragment again instead of reusing the old fragments.
 */
public abstract class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    protected String tagSuffix = "";

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getFragment(int index);

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public long getItemId(int position) {
        return (position + ":" + tagSuffix).hashCode();
    }
}
