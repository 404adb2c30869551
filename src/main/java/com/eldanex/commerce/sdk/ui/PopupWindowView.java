/*
 * A popup listing gift quantities; tapping one posts a RoomEvent.GiftNum carrying that entry's
 * text on the event bus and closes the popup. The constructor inflates the layout and wires
 * clicks, then sets window behaviour and measures the content. showUp and showUp2 use that
 * measured size to place the popup next to a given view. initView must run before setPopConfig
 * because the measurement reads parentView.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.event.RoomEvent;

public class PopupWindowView extends PopupWindow implements View.OnClickListener {
	private View parentView;
	private int popupWidth;
	private int popupHeight;
	private TextView text66;
	private TextView text88;
	private TextView text520;
	private TextView text999;
	private TextView text1314;

	private Context context;
	public PopupWindowView(Context mContext) {
		super(mContext);
		initView(mContext);
		// Must follow initView: setPopConfig measures parentView, which is still null before
		// inflation.
		setPopConfig();
		initData(mContext);
	}

	private void initView(Context mContext) {
		this.context = mContext;
		parentView = View.inflate(mContext, R.layout.li_layout_giftnum_pop, null);
		text66 = (TextView) parentView.findViewById(R.id.gift_66);
		text88 = (TextView) parentView.findViewById(R.id.gift_88);
		text520 = (TextView) parentView.findViewById(R.id.gift_520);
		text999 = (TextView) parentView.findViewById(R.id.gift_999);
		text1314 = (TextView) parentView.findViewById(R.id.gift_1314);
		text66.setOnClickListener(this);
		text88.setOnClickListener(this);
		text520.setOnClickListener(this);
		text999.setOnClickListener(this);
		text1314.setOnClickListener(this);
		setContentView(parentView);
	}
	private void initData(Context mContext) {
	}
    
	private void setPopConfig() {
		// 设置宽和高
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 是否响应外围点击事件
		this.setFocusable(true);
		// A non-null background is what lets PopupWindow close on outside touches in many Android
		// releases.
		this.setBackgroundDrawable(new BitmapDrawable());
		// 响应外围事件
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setTouchable(true);
		// 测量布局
		parentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// 得到控件长、高
		popupHeight = parentView.getMeasuredHeight();
		// Measured once with no size limits; later text changes do not move the popup, since both
		// show methods reuse these cached values.
		popupWidth = parentView.getMeasuredWidth();
	}
    
	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showUp(View parent) {
		int[] viewLocation = new int[2];
		parent.getLocationOnScreen(viewLocation);
		// The popup's horizontal centre sits on the parent's left edge and its bottom on the
		// parent's top; e.g. parent at (400,1200) with a 200x300 popup gives (300,900).
		showAtLocation(parent, Gravity.NO_GRAVITY, viewLocation[0] - (popupWidth / 2),
				viewLocation[1] - popupHeight);
	}
	/**
	 * 显示popupWindow in the middle
	 * 
	 * @param parent
	 */
	public void showUp2(View parent) {
		int[] viewLocation = new int[2];
		parent.getLocationOnScreen(viewLocation);
		// Centres the popup over the parent's centre, 30dp from the top of the screen; e.g. parent
		// x=100, width 200, popup width 120 gives x = 100+100-60 = 140.
		showAtLocation(parent, Gravity.NO_GRAVITY, viewLocation[0] + (parent.getWidth() / 2) - (popupWidth / 2),
				Utils.dip2px(context, 30));
	}
	@Override
	public void onClick(View v) {
		// Only the five gift TextViews use this listener, so the cast holds; the number sent is
		// whatever label the layout shows.
		TextView numTxt = (TextView) v;
		EventBusManager.getInstance().post(new RoomEvent.GiftNum(numTxt.getText().toString()));
		dismiss();
	}
	
}
