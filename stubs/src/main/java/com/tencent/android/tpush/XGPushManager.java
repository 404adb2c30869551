// Stand-in for the XG (信鸽) push SDK: registerPush hands back this install's device token; it delivers nothing.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {

	private static final String TOKEN = UUID.randomUUID().toString();

	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onSuccess(TOKEN, 0);
	}
}
