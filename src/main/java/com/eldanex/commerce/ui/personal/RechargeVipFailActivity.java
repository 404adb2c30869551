/*
 * Shows the VIP-purchase failure screen with two rows. One row dials the service number from a
 * string resource. The other reopens OpenVipActivity, reusing an existing instance through
 * clear-top and single-top, then finishes. The right button and the back key only finish this
 * screen, which returns to whatever activity lies beneath it.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.wxapi.OpenVipActivity;

/** 
* @description: VIP充值未成功
*/
public class RechargeVipFailActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

	private RelativeLayout rl_tell_phone;//拨打客服电话
	private RelativeLayout rl_retry;//重新开通
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_fail);
		setTitle("办理失败");
		setRightBtnDrawable(R.drawable.btn_exit_recharge_selector);
		hideLeftButton();
		
		initViews();
	}
	
	private void initViews() {
		rl_tell_phone = (RelativeLayout) findViewById(R.id.rl_tell_phone);
		rl_retry = (RelativeLayout) findViewById(R.id.rl_retry);
		
		rl_tell_phone.setOnClickListener(this);
		rl_retry.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_tell_phone:
			Intent intent = new Intent();
            // ACTION_CALL places the call at once instead of opening the dialer, and it needs the
            // CALL_PHONE permission.
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:"+getResources().getString(R.string.service_phone_num)));
            startActivity(intent);
			break;
		case R.id.rl_retry:
			Intent intent1 = new Intent(getApplicationContext(),OpenVipActivity.class);
			// These flags bring an OpenVipActivity already in the task back to the top, dropping
			// the screens above it, instead of creating a second copy.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			startActivity(intent1);
			finish();
			break;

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
		// Back and the exit button share one path, so both simply finish.
		onRightBtnClick(null);
	}
	

}
