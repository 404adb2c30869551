// Stand-in for the com.image.loader remote image loader: hands on to universal-image-loader (set up by the application).
package com.image.loader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RemoteImageLoader {
	private static final RemoteImageLoader instance = new RemoteImageLoader();

	public static RemoteImageLoader getInstance() {
		return instance;
	}

	public void display(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
