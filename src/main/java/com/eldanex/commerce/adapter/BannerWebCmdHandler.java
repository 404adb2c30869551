package com.eldanex.commerce.adapter;

import android.app.Activity;

import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;

/** The web commands of a banner page, run on the activity showing the banners. */
public class BannerWebCmdHandler extends DefaultWebCmdHandler {

	public BannerWebCmdHandler(BannerPagerAdapter adapter, Activity activity) {
		super(activity);
	}
}
