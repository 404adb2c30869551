/*
 * Shows red diamond packages as radio buttons built from AppGlobals.redDiamondGoods and starts a
 * goods payment for the checked one, next to a VIP info panel. Each goods entry is a
 * "::"-separated string: field 0 is the goods id, field 1 the amount, and fields 2 and 3 joined
 * form the label. onCreateView builds the buttons, binds the views and registers a VipInfoListener
 * on the shared event bus, which onDestroy unregisters. onResume creates the MissionRequest lazily
 * and asks for VIP info on every resume.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.R;
import com.eldanex.commerce.net.request.MissionRequest;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.commerce.ui.home.HomeBaseFragment;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.commerce.lib.widget.ui.GEditText;

/**
 * 增加红钻页面
 */
public class RechargeRedDiamondFragment extends HomeBaseFragment {
	/**
	 * 用户id
	 */
	String userId;
	Button submitButton;
	View payOneView;
	private ImageView arrowImage;
	private View detailView;
	private LinearLayout detailLayout;
	private RadioGroup amountGroup;
	LinearLayout vipLayout;
	LinearLayout extraLayout;
	private MissionRequest vipPresenter;
	TextView vipNameText;
	TextView vipDaysText;
	TextView vipPriceText;
	TextView vipExpireText;
	TextView vipTipText;
	TextView vipRechargeText;
	View payTwoView;
	private GEditText redDiamondInput;
	View vipView;
	/**
	 * The one registered event bus listener: onCreateView unregisters any earlier one before
	 * registering a new one, and onDestroy clears it.
	 */
	private VipInfoListener vipInfoListener;

	public static final RechargeRedDiamondFragment newInstance() {
		return new RechargeRedDiamondFragment();
	}

	/**
	 * Flips the detail layout between GONE and VISIBLE. When it opens, the divider is hidden and
	 * the up arrow shown; when it closes, the divider returns with the selector arrow.
	 * onCreateView calls it once, so the first state is the opposite of the layout's default.
	 */
	private void toggleDetail() {
		detailLayout.setVisibility(detailLayout.getVisibility() == View.GONE ? View.VISIBLE
				: View.GONE);
		if (detailLayout.getVisibility() == View.VISIBLE) {
			hideView(detailView);
			arrowImage
					.setImageResource(R.drawable.acount_red_diamond_shape_up_btn);
		} else {
			showView(detailView);
			arrowImage
					.setImageResource(R.drawable.acount_red_diamond_shape_selector);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.red_diamond_arrow_layout:
			toggleDetail();
			break;
		case R.id.red_diamond_submit_button:
			// 查看网络情况
			if (!ScreenUtils.isNetworkAvailable(getActivity())) {
				showNoNetwork();
				return;
			}

			String amount = "";
			String goodsId = "";
			// Radio button ids equal their list index, set in onCreateView, so the checked id
			// indexes redDiamondGoods directly; each pass repeats the same lookup for that checked
			// button.
			for (int i = 0; i < amountGroup.getChildCount(); i++) {
				int checkedButtonId = amountGroup.getCheckedRadioButtonId();
				amount = AppGlobals.redDiamondGoods.get(checkedButtonId).split("::")[1];
				goodsId = AppGlobals.redDiamondGoods.get(checkedButtonId).split("::")[0];
			}
			LogUtils.d("RechargeRedDiamondFragment", "amount: " + amount
					+ "; goodsid: " + goodsId);
			Activity activity = getActivity();
			// Payment starts only when the host is RedDiamondWithAristocraticPrivilegeActivity,
			// which supplies roomId, and the host's class name is first stored on its own intent
			// as FromWhichActivity. In any other host the click ends after the lookup.
			if(activity instanceof RedDiamondWithAristocraticPrivilegeActivity){
				RedDiamondWithAristocraticPrivilegeActivity rdActivity = (RedDiamondWithAristocraticPrivilegeActivity)activity;
				rdActivity.getIntent().putExtra("FromWhichActivity", rdActivity.getClass().getName());
				// The amount field must parse as an int, and userId is passed in two argument
				// positions.
				ActivityUtils.startGoodsPay(activity, "2", goodsId, Integer.parseInt(amount),rdActivity.roomId, userId, true, userId);
			}
			break;
		case R.id.indent_vip_pay_one_layout:
			ActivityUtils.startVipPay(getActivity(), "1");
			break;
		case R.id.indent_vip_pay_two_layout:
			ActivityUtils.startVipPay(getActivity(), "2");
			break;
		case R.id.red_diamond_vip_pay_button:
			// Shows the VIP panel, hides this button and refreshes VIP info; vipPresenter exists
			// by then because onResume creates it before any click.
			vipLayout.setVisibility(View.VISIBLE);
			vipRechargeText.setVisibility(View.GONE);
			vipPresenter.requestVipInfo(LoginStore.getUserId());
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_red_diamond_pay_layout,
				null);
		// 找到radiogroup 设置按钮
		amountGroup = (RadioGroup) view.findViewById(R.id.rechargeRadio);
		for (int i = 0; i < AppGlobals.redDiamondGoods.size(); i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					getActivity()).inflate(
					R.layout.pay_back_radiobutton_layout, null);
			// Using the index as id lets onClick map the button back to its goods entry; the first
			// button starts checked, so a package is selected from the start.
			radioButton.setId(i);
			if (i == 0)
				radioButton.setChecked(true);
			amountGroup.addView(radioButton);

			String grade = AppGlobals.redDiamondGoods.get(i).split("::")[2]
					+ AppGlobals.redDiamondGoods.get(i).split("::")[3];

			// Draws the bracketed part of the label, brackets included, at 80% size in grey; for
			// example, a label "100 (+10)" gets the span over "(+10)". The label needs both
			// brackets.
			SpannableString span = new SpannableString(grade.trim());
			// 设置(都) colorSpan
			span.setSpan(new RelativeSizeSpan(0.8f),
					grade.indexOf("("), grade.indexOf(")") + 1,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.rgb(0x9c, 0x9c, 0x9c)),
					grade.indexOf("("), grade.indexOf(")") + 1,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			radioButton.setText(span);
		}

		// 各个按钮事件设置
		submitButton = (Button) view
				.findViewById(R.id.red_diamond_submit_button);
		submitButton.setOnClickListener(this);
		payOneView = view.findViewById(R.id.indent_vip_pay_one_layout);
		payOneView.setOnClickListener(this);
		payTwoView = view.findViewById(R.id.indent_vip_pay_two_layout);
		payTwoView.setOnClickListener(this);
		vipView = view.findViewById(R.id.red_diamond_arrow_layout);
		vipView.setOnClickListener(this);

		// 默认用户就是用自己的ID
		redDiamondInput = (GEditText) view
				.findViewById(R.id.red_diamond_user_input);
		// The target user field starts with the login id and the cursor at its end, and userId
		// starts with the same value.
		String loginId = LoginStore.getUserId();
		redDiamondInput.setText(loginId);
		redDiamondInput.setSelection(loginId.length());
		userId = loginId;
		redDiamondInput.addTextChangedListener(new UserIdTextWatcher(this, view));

		arrowImage = (ImageView) view.findViewById(R.id.red_diamond_arrow);
		detailView = view.findViewById(R.id.red_diamond_bottom_divider);
		detailLayout = (LinearLayout) view
				.findViewById(R.id.red_diamond_detail_layout);

		extraLayout = (LinearLayout) view.findViewById(R.id.vip_extra_coin);
		vipLayout = (LinearLayout) view
				.findViewById(R.id.red_diamond_vip_info_layout);
		vipNameText = (TextView) view
				.findViewById(R.id.red_diamond_vip_id_text);
		vipDaysText = (TextView) view
				.findViewById(R.id.red_diamond_vip_days_text);
		vipPriceText = (TextView) view
				.findViewById(R.id.red_diamond_vip_price_text);
		vipExpireText = (TextView) view
				.findViewById(R.id.red_diamond_expire_text);
		vipTipText = (TextView) view
				.findViewById(R.id.red_diamond_vip_description_text);
		vipRechargeText = (TextView) view
				.findViewById(R.id.red_diamond_vip_pay_button);
		vipRechargeText.setOnClickListener(this);
		toggleDetail();
		// 注册监听器
		if (vipInfoListener != null) {
			EventBusHolder.getInstance().getBus().unregister(vipInfoListener);
		}
		vipInfoListener = new VipInfoListener(this);
		// This is registered here, replacing any earlier one, and unregistered in onDestroy.
		EventBusHolder.getInstance().getBus().register(vipInfoListener);

		return view;
	}

	@Override
	public void onDestroy() {
		// 解除注册监听器
		if (vipInfoListener != null) {
			EventBusHolder.getInstance().getBus().unregister(vipInfoListener);
			vipInfoListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		LogUtils.d("RechargeRedDiamondFragment", "get vip info");
		// Created lazily here because onResume runs after onCreateView and before any click on the
		// VIP button can use it.
		if(vipPresenter == null){
			vipPresenter = new MissionRequest(this.toString());
		}
		vipPresenter.requestVipInfo(LoginStore.getUserId());
		super.onResume();
	}
}
