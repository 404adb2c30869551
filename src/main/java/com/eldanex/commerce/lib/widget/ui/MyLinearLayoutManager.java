/*
 * A LinearLayoutManager with no added behaviour. Both constructors hand their arguments unchanged
 * to the matching superclass constructor.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
