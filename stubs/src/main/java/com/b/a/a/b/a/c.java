// Stand-in for the obfuscated image loader's memory cache (com.b.a.a.b.a.c): universal-image-loader's LruMemoryCache.
package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class c extends LruMemoryCache {
	public c(int maxSize) {
		super(maxSize);
	}
}
