/*
 * A SwipeRefreshLayout with no added behaviour. Both constructors pass straight through, and the
 * two-argument one lets the view be inflated from layout XML.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** Pull-down-to-refresh container (its OnRefreshListener and setRefreshing are SwipeRefreshLayout's). */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
