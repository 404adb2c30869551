// Stand-in for the Heepay pay screen: finishes at once with the answer "-1" (not paid).
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnpaidResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(HeepayPlugin.RESULT_CODE, new Intent().putExtra("respCode", "-1"));
		finish();
	}
}
