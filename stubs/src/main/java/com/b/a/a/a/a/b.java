// Stand-in for the obfuscated image loader's size-limited disc cache (com.b.a.a.a.a.b): builds universal-image-loader's LruDiskCache.
package com.b.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.IOException;

public class b {
	private final File cacheDir;
	private final int maxSize;

	public b(File cacheDir, int maxSize) {
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
	}

	/** The cache in cacheDir holding at most maxSize bytes; unlimited if its journal cannot be opened. */
	public DiskCache diskCache() {
		try {
			return new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), maxSize);
		} catch (IOException e) {
			return new UnlimitedDiskCache(cacheDir);
		}
	}
}
