package com.eldanex.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Holder of a sliding child (the banner pager): while child slide is on, a horizontal drag that
 * starts here is kept from the scrolling parents so the child gets it. A single banner turns it
 * off (setDisableLoop(true)) and drags go to the parents.
 */
public class EnableChildSlideFrameLayout extends FrameLayout {

	private boolean mChildSlideEnabled = true;
	private float mDownX;
	private float mDownY;

	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableChildSlide() {
		mChildSlideEnabled = true;
	}

	public void setDisableLoop(boolean disableLoop) {
		mChildSlideEnabled = !disableLoop;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		if (mChildSlideEnabled && parent != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = ev.getX();
					mDownY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = Math.abs(ev.getX() - mDownX);
					float dy = Math.abs(ev.getY() - mDownY);
					if (dx > dy) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					parent.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
