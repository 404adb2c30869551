/*
 * Adds nothing to PullToRefreshListView and only passes both constructors through; the second is
 * the one XML inflation calls.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The app's pull-to-refresh list. */
public class GPullToRefreshListView extends PullToRefreshListView {

    public GPullToRefreshListView(Context context) {
        super(context);
    }

    public GPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
