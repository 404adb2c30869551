/*
 * Shows the amount just withdrawn, read as an int intent extra that defaults to 0 (shown as "0元").
 * The done button closes the screen. The amount is passed in by the confirmation screen, which has
 * already finished, so going back leaves this flow.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;

public class PersonalWithdrawSuccessActivity extends BaseFragmentActivity {

	private static final String TITLE = "提现成功";

	public static final String EXTRA_RMB_AMOUNT = "extra_rmb_amt";
	public static final String EXTRA_WCHAT_ACCOUNT = "extra_wchat_account";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_personal_withdraw_success);
		setTitle(TITLE);			
		int rmbAmount = getIntent().getIntExtra(EXTRA_RMB_AMOUNT, 0);
		TextView tvRmbAmt = (TextView)findViewById(R.id.tv_withdraw_rmb_amt);
		tvRmbAmt.setText(rmbAmount + "元");			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the done button's id is handled. Any other view id does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_withdraw_done:
			finish();
			break;
		}
	}
}
