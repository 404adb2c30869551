// Stand-in for the Heepay payment plugin: takes no payment; always answers unpaid (resultCode 4128, respCode "-1").
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class HeepayPlugin {
	static final int RESULT_CODE = 4128;

	/** Opens the stand-in pay screen, which returns "-1" (not paid) to the activity's onActivityResult. */
	public static void pay(Activity activity, String params) {
		Intent intent = new Intent(activity, UnpaidResultActivity.class);
		intent.putExtra("params", params);
		activity.startActivityForResult(intent, 0);
	}
}
