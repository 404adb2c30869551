// Stand-in for the obfuscated image loader's failure reason (com.b.a.b.a.a_2): wraps universal-image-loader's FailReason.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 {
	public final FailReason reason;

	public a_2(FailReason reason) {
		this.reason = reason;
	}
}
