/*
 * Builds a full-size ViewPager holding three pages inflated from li_room_video_page, shown through
 * ViewPageAdapter. Callers switch pages with setCurrentItem and tear the pager down with
 * onDestory, after which the page list is empty.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.adapter.ViewPageAdapter;
import com.eldanex.commerce.sdk.R;

import java.util.ArrayList;

/**
 * 视频区域: a pager of the three public mics' videos (pages li_room_video_page, each a VideoView
 * holding its video surface).
 */
public class VideoViewGroup extends FrameLayout {

    private static final int PAGE_COUNT = 3;

    /** 麦数 */
    public int curMicCount;

    public ViewPager videoViewPager;

    public ArrayList<View> pageViews = new ArrayList<View>();

    public VideoViewGroup(Context context) {
        super(context);
        init();
    }

    public VideoViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        videoViewPager = new ViewPager(getContext());
        addView(videoViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < PAGE_COUNT; i++) {
            pageViews.add(inflater.inflate(R.layout.li_room_video_page, videoViewPager, false));
        }
        // An off-screen limit of PAGE_COUNT - 1 keeps all three pages attached, so a video page is
        // not destroyed when it is swiped away.
        videoViewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        videoViewPager.setAdapter(new ViewPageAdapter(pageViews));
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are ignored, including every index once onDestory has emptied the
        // list.
        if (index >= 0 && index < pageViews.size()) {
            videoViewPager.setCurrentItem(index);
        }
    }

    public void onDestory() {
        videoViewPager.removeAllViews();
        pageViews.clear();
        videoViewPager.getAdapter().notifyDataSetChanged();
    }
}
