// Stand-in for the obfuscated Sina Weibo SSO handler (com.sina.weibo.sdk.a.a.a): no Weibo client, so it has no result to handle.
package com.sina.weibo.sdk.a.a;

import android.content.Intent;

public class a {

	/** Hands an activity result to the SSO flow; the stand-in never starts one. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
