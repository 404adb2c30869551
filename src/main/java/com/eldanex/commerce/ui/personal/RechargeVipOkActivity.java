/*
 * Shows the VIP-purchase success screen with a title and an exit button. No view is given this
 * activity as its click listener, so onClick does nothing. The right button and the back key both
 * just finish the screen.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

/** 
* @description: VIP充值成功
*/
public class RechargeVipOkActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_success);
		setTitle("办理成功");
		setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
		hideLeftButton();
		initViews();
	}
	
	private void initViews() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	
	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed through the exit-button handler so both close the screen the same way.
		onRightBtnClick(null);
	}
}
