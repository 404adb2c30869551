package com.eldanex.commerce.service;

import android.content.Context;

import com.eldanex.commerce.sdk.http.MSGRequest;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * Registers the device with XG push (信鸽) and reports the token it gets to the message server.
 */
public final class XGManager {

	private XGManager() {
	}

	public static void initialize(Context context) {
		XGPushManager.registerPush(context.getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object token, int flag) {
				new MSGRequest().uploadXGToken(String.valueOf(token));
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
			}
		});
	}
}
