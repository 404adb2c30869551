// Stand-in for the obfuscated image loader's loading listener (com.b.a.b.a.g).
package com.b.a.b.a;

import android.graphics.Bitmap;

public interface g {
	/** The image is loaded. */
	void a(Bitmap bitmap);

	/** The image could not be loaded. */
	void a(a_2 failReason);
}
