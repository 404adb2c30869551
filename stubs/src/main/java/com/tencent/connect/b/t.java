// Stand-in for the obfuscated QQ open SDK sign-in object (com.tencent.connect.b.t): grants no sign-in; login reports an error.
package com.tencent.connect.b;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class t {
	public static t a(String appId, Context context) {
		return new t();
	}

	/** Ends the current session; the stand-in holds none. */
	public void b() {
	}

	/** Signs the given context out; the stand-in holds no session. */
	public void a(Context context, Object session) {
	}

	/** Sign-in with the scope: reports an error to the listener. */
	public void a(Activity activity, String scope, IUiListener listener) {
		Tencent.reportError(listener, "QQ sign-in is not available");
	}
}
