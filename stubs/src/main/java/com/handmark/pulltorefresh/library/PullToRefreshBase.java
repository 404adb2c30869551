// Stand-in for handmark's pull-to-refresh base: a header above a refreshable view; pulling it down past the header height asks the listener to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final TextView header;
	private T refreshableView;
	private final int refreshHeight;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		T view = createRefreshableView(context);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		refreshableView = view;
	}

	/** Children given later (from a layout file) go into the refreshable view, as in the library. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	protected abstract T createRefreshableView(Context context);

	/** True when the refreshable view shows its top, so a pull down can start. */
	protected abstract boolean isReadyForPull();

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/** The refreshable view. */
	public final T getRefreshableView() {
		return refreshableView;
	}

	/** Ends the refreshing state and hides the header. */
	public final void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0, null);
	}

	/** Shows the refreshing state until onRefreshComplete() is called. */
	public final void setRefreshing() {
		refreshing = true;
		setHeaderHeight(refreshHeight, "正在刷新…");
	}

	private void setHeaderHeight(int height, String text) {
		header.setText(text);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPull()
				&& event.getY() - downY > touchSlop) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return super.onTouchEvent(event);
		}
		int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				setHeaderHeight(Math.min(pulled, refreshHeight * 2), pulled >= refreshHeight ? "松开刷新" : "下拉刷新");
				return true;
			case MotionEvent.ACTION_UP:
				pulling = false;
				if (pulled >= refreshHeight) {
					setRefreshing();
					if (listener != null) {
						listener.onRefresh(this);
					}
				} else {
					onRefreshComplete();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				onRefreshComplete();
				return true;
		}
		return true;
	}

	/** Called when the user pulls to refresh. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}
}
