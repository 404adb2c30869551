package com.eldanex.commerce.adapter;

/** Told which banner page was tapped. */
public interface BannerListener {
	void onBannerClick(int position);
}
