package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.model.BannerItem2;

/**
 * The home grid's banners, kept for the screens that open the first one (null until loaded).
 */
public final class HomeFragmentGrid {

	public static BannerItem2[] bannerItems;

	private HomeFragmentGrid() {
	}
}
