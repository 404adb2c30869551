/*
 * Lets the user choose a phone carrier for card payment and opens the recharge order screen for
 * it. When channelId is "216", "214" or "215", onCreate shows exactly one carrier row, and for any
 * other channel it keeps the layout as inflated. onClick turns the clicked row into a phone type
 * string and starts the order screen with pay type "3".
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.util.ActivityUtils;

/**
 * 手机支付类型
 */
public class RechargePhonePayActivity extends PersonBaseActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge_phone_pay_activity);
		setTitle(R.string.phone_card_pay);
		String from = GuaGuaApplication.channelId;
		// Each known channel shows one carrier row and hides the other two along with both divider
		// lines.
		if (from.equals("216")) {
			findViewById(R.id.color_network_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.union_network_layout).setVisibility(View.GONE);
			findViewById(R.id.tel_network_layout).setVisibility(View.GONE);
			findViewById(R.id.indent_network_line1).setVisibility(View.GONE);
			findViewById(R.id.indent_network_line2).setVisibility(View.GONE);
		} else if (from.equals("214")) {
			findViewById(R.id.color_network_layout).setVisibility(View.GONE);
			findViewById(R.id.union_network_layout)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.tel_network_layout).setVisibility(View.GONE);
			findViewById(R.id.indent_network_line1).setVisibility(View.GONE);
			findViewById(R.id.indent_network_line2).setVisibility(View.GONE);
		} else if (from.equals("215")) {
			findViewById(R.id.color_network_layout).setVisibility(View.GONE);
			findViewById(R.id.union_network_layout).setVisibility(View.GONE);
			findViewById(R.id.tel_network_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.indent_network_line1).setVisibility(View.GONE);
			findViewById(R.id.indent_network_line2).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		int supportPayCardId = v.getId();

		// Stays empty for any view other than the three rows, and the order screen is still
		// started with that empty type.
		String phoneType = "";
		// 根据用户点击的判断
		switch (supportPayCardId) {
		case R.id.tel_network_layout:
			phoneType = "china_telecom";
			break;
		case R.id.union_network_layout:
			phoneType = "china_union";
			break;
		case R.id.color_network_layout:
			phoneType = "china_mobile";
			break;
		default:
			break;
		}
        Intent intent0 = getIntent();
        // Passes a coin count of 0 and forwards the roomid and broadid extras of this screen's own
        // intent.
        ActivityUtils.startRechargeOrder(this, "3", phoneType, 0, intent0.getStringExtra("roomid"), intent0.getStringExtra("broadid"));
	}
}
