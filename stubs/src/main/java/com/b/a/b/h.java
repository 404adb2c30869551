// Stand-in for the obfuscated image loader's configuration builder (com.b.a.b.h): hands on to universal-image-loader.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
	private final ImageLoaderConfiguration.Builder builder;

	public h(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	/** Keeps one size of an image in the memory cache. */
	public h a() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public h a(com.b.a.a.b.a.c memoryCache) {
		builder.memoryCache(memoryCache);
		return this;
	}

	public h a(int memoryCacheSize) {
		builder.memoryCacheSize(memoryCacheSize);
		return this;
	}

	/** Writes the loader's debug log. */
	public h b() {
		builder.writeDebugLogs();
		return this;
	}

	public h a(com.b.a.a.a.a.b discCache) {
		builder.diskCache(discCache.diskCache());
		return this;
	}

	public h a(d_2 defaultOptions) {
		builder.defaultDisplayImageOptions(defaultOptions.options);
		return this;
	}

	public h a(com.b.a.b.a.m processingType) {
		builder.tasksProcessingOrder(processingType.type);
		return this;
	}

	public g c() {
		return new g(builder.build());
	}
}
