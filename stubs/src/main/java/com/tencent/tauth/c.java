// Stand-in for an obfuscated QQ open SDK entry (com.tencent.tauth.c): created by the app, holds nothing.
package com.tencent.tauth;

import android.content.Context;

public class c {
	public static c a(String appId, Context context) {
		return new c();
	}
}
