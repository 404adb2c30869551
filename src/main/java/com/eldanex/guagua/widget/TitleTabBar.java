/*
 * Builds a centred horizontal row of TextView tabs from an array of titles. A click first
 * recolours the row through selectTab, then reports the index to the listener given to setTabs.
 * selectTab on its own only recolours.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tabs in a title bar: one text per tab; the chosen one is highlighted and reported. */
public class TitleTabBar extends LinearLayout {

    private OnTabSelectListener listener;

    public TitleTabBar(Context context) {
        this(context, null);
    }

    public TitleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setTabs(String[] titles, OnTabSelectListener listener) {
        this.listener = listener;
        // Tabs from an earlier call are dropped, so each call replaces the whole row and its
        // listener.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            // 12 dp in pixels; at density 2.0 that is 24 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                    if (TitleTabBar.this.listener != null) {
                        TitleTabBar.this.listener.setCurrentTab(index);
                    }
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The first tab starts highlighted without a report; with an empty array there are no tabs
        // and this changes nothing.
        selectTab(0);
    }

    /** Highlights the tab without reporting it. */
    public void selectTab(int index) {
        // Every child is cast to TextView, so the bar must hold only the tabs setTabs adds. An
        // index outside the range leaves all tabs grey.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
    }
}
