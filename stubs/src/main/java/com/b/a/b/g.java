// Stand-in for the obfuscated image loader's configuration (com.b.a.b.g): holds a universal-image-loader configuration.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
	final ImageLoaderConfiguration configuration;

	g(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
