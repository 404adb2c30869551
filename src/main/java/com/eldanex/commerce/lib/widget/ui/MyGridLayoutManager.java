/*
 * A GridLayoutManager that adds nothing: its one constructor passes span count, orientation and
 * the reverse flag straight to the superclass.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
