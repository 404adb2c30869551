package com.eldanex.commerce.adapter;

import android.app.Activity;

import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.ui.home.HomeActivity;

/** The web commands of a banner page, run on the home screen. */
public class BannerWebCmdHandler extends DefaultWebCmdHandler {

	public BannerWebCmdHandler(BannerPagerAdapter adapter, HomeActivity home) {
		super((Activity) home);
	}
}
