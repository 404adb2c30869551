// Stand-in for the XG (信鸽) push SDK: delivers nothing; registerPush hands back this device's token
// ("xg-" and the device's ANDROID_ID), as XG does once the device is registered.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onSuccess("xg-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), 0);
	}
}
