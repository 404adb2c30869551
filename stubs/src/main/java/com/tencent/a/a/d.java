// Stand-in for the QQ open SDK's log (com.tencent.a.a.d): writes to logcat.
package com.tencent.a.a;

import android.util.Log;

public class d {

	public static void a(String tag, String message) {
		Log.d(tag, message);
	}
}
