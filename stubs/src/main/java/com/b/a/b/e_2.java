// Stand-in for the obfuscated image loader's display options builder (com.b.a.b.e_2): hands on to universal-image-loader.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	/** Image shown while loading. */
	public e_2 a(int imageRes) {
		builder.showImageOnLoading(imageRes);
		return this;
	}

	/** Image shown for an empty uri. */
	public e_2 b(int imageRes) {
		builder.showImageForEmptyUri(imageRes);
		return this;
	}

	/** Image shown when loading fails. */
	public e_2 c(int imageRes) {
		builder.showImageOnFail(imageRes);
		return this;
	}

	/** Memory caching on or off. */
	public e_2 a(boolean cacheInMemory) {
		builder.cacheInMemory(cacheInMemory);
		return this;
	}

	/** Disc caching on. */
	public e_2 a() {
		builder.cacheOnDisk(true);
		return this;
	}

	public e_2 a(com.b.a.b.c.c displayer) {
		builder.displayer(displayer);
		return this;
	}

	public d_2 b() {
		return new d_2(builder.build());
	}
}
