// Stand-in for the obfuscated image loader's display options (com.b.a.b.d_2): holds universal-image-loader options.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
