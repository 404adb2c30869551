/*
 * Adds one indeterminate ProgressBar at construction, centred at its own size. Children from XML
 * are added after it, so they draw over it.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A frame showing a centred spinning progress indicator while content loads.
 */
public class LoadingFramelayout extends FrameLayout {

	public LoadingFramelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
