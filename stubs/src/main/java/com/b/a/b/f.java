// Stand-in for the obfuscated image loader (com.b.a.b.f): a facade over universal-image-loader's ImageLoader.
package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class f {
	private static final f instance = new f();

	public static f a() {
		return instance;
	}

	/** Initialises the loader with the configuration. */
	public void a(g configuration) {
		ImageLoader.getInstance().init(configuration.configuration);
	}

	/** Loads the image and hands the bitmap or the failure to the listener. */
	public void a(String uri, d_2 options, final com.b.a.b.a.g listener) {
		ImageLoader.getInstance().loadImage(uri, options.options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.a(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.a(new com.b.a.b.a.a_2(failReason));
			}
		});
	}

	/** Shows the image in the view. */
	public void a(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	public void a(String uri, ImageView imageView, d_2 options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.options);
	}
}
