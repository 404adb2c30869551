/*
 * A ViewPager subclass that adds nothing and is the base LoopViewPager extends. Its constructors
 * pass straight to ViewPager, and the two-argument one serves XML inflation.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The app's view pager (its OnPageChangeListener is ViewPager's). */
public class ViewPagerModify extends ViewPager {

    public ViewPagerModify(Context context) {
        super(context);
    }

    public ViewPagerModify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
