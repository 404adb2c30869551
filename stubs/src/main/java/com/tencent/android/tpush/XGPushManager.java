// Stand-in for the XG (信鸽) push SDK: registers nothing and delivers nothing; registerPush reports a failure.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onFail(null, -1, "XG push is not available");
	}
}
