package com.eldanex.commerce.adapter;

import android.view.View;

/** A tap on a banner page: tells the adapter's listener which page it was. */
public class BannerClickListener implements View.OnClickListener {

	private final BannerPagerAdapter adapter;
	private final int position;

	public BannerClickListener(BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.eventListener != null) {
			adapter.eventListener.onBannerClick(position);
		}
	}
}
