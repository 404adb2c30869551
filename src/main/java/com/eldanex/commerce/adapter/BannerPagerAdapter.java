/*
 * Pages banner items in a ViewPager: each page is a freshly inflated layout whose image comes from
 * the shared ImageLoader. A click listener carries the page's position. Web commands from banners
 * go through a WebViewBridge with a BannerWebCmdHandler bound to the hosting activity.
 */
package com.eldanex.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.R;
import com.eldanex.commerce.model.BannerItem;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.web.WebViewBridge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page per banner item; the context is the activity showing them.
 */
public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * All three placeholder states use the same drawable, and loaded images are cached in memory
	 * and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shop_icon_guess_new)//
			.showImageForEmptyUri(R.drawable.shop_icon_guess_new)//
			.showImageOnFail(R.drawable.shop_icon_guess_new)//
			.cacheInMemory(true)//
			.cacheOnDisk(true)//
			.build();

	ImageLoader imageLoader;
	Context context;
	BannerWebCmdHandler webCmdHandler;
	WebViewBridge webViewBridge;
	LayoutInflater inflater;
	List<BannerItem> items;

	public BannerPagerAdapter(List<BannerItem> objects, Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = objects;
		imageLoader = ImageLoader.getInstance();
		// The cast requires an Activity context; any other context makes the constructor throw
		// ClassCastException.
		webCmdHandler = new BannerWebCmdHandler(this, (Activity) context);
		webViewBridge = new WebViewBridge();
		webViewBridge.setWebCmdHandler(webCmdHandler);

	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes made by the caller show up here once the pager
		// is notified.
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtils.debug("BannerPagerAdapter", "BannerPagerAdapter getView position:" + position);
		// Every call inflates a new page. destroyItem removes it from the container again.
		View view = View.inflate(context, R.layout.item_pull_to_refresh_header_ad, null);
		RemoteImageView imageView = (RemoteImageView) view.findViewById(R.id.refresh_header_ad_background);
		imageLoader.displayImage(items.get(position).imageUrl, imageView, imageOptions);
		imageView.setOnClickListener(new BannerClickListener(this, position));
		// An exception from addView is swallowed, and the view is still returned as the page key.
		try {
			container.addView(view);
		} catch (Exception e) {
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so identity comparison matches
		// each page to its view.
		return (arg0 == arg1);// 这块一定不能省略，不然都是空白一片
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setBannerPagerAdapterEvent(BannerListener l) {
		this.eventListener = l;
	}

	BannerListener eventListener;

}
