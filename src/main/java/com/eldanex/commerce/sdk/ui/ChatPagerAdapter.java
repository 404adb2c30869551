package com.eldanex.commerce.sdk.ui;

import android.view.ViewGroup;

import com.eldanex.commerce.adapter.ViewPageAdapter;

import java.util.ArrayList;

/**
 * 私聊列表的分页(关注/陌生人): each page is one of the given views.
 */
public class ChatPagerAdapter extends ViewPageAdapter {

    public ChatPagerAdapter(ArrayList<ViewGroup> views) {
        super(views);
    }
}
