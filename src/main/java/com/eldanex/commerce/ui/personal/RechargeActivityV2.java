/*
 * Offers the payment methods for buying coins. Each click first checks the network. It then opens
 * amount selection, starts the web or phone-card flow, or creates an Alipay or UnionPay order
 * directly when the intent set hasMoney. A RechargeEventListener is put on the event bus only when
 * hasMoney is set, and it is removed in onDestroy. onActivityResult reads a pay_result extra and,
 * for payType 1 or 2, closes the order and shows the success or failure page.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.commerce.net.request.OrderRequest;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ScreenUtils;

public class RechargeActivityV2 extends PersonBaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the type extra in onCreate; the pay_type extra that onClick writes uses a
	 * different key and does not change it.
	 */
	String payType;
	OrderRequest orderManager;
	int coin;
	String payedUserId;
	private String goodsId;
	private RechargeEventListener rechargeListener;
	private String roomId;
	private String broadId;
	/**
	 * When false, the web, UnionPay and quick Alipay buttons open amount selection instead of
	 * paying at once.
	 */
	private boolean hasMoney = false;;

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		boolean shouldEnterRechargeFailPage = false;
		// Nothing runs, not even super.onActivityResult, when no intent came back.
		if (intent != null) {
			shouldEnterRechargeFailPage = intent != null
					&& intent
							.getBooleanExtra(
									WebRechargeActivity.EXTRA_SHOULD_ENTER_RECHARGE_FAIL,
									false);

			if (shouldEnterRechargeFailPage) {
				// The fail flag only matters for these two request codes.
				if ((requestCode == RechargeOrderActivity.maxAmount)
						|| (requestCode == 2300)) {
					ActivityUtils.showRechargeFail(this);
				}
			}

			Bundle bundle = intent.getExtras();
			String result = bundle.getString("pay_result");

			if (result != null) {

				// Results for any payType other than 1 or 2 are ignored. A cancel closes the order
				// before showing the fail page, while a plain fail leaves the order open.
				if ("2".equals(payType)) {
					if (result.equalsIgnoreCase("success")) {
						orderManager.finishOrder();
						ActivityUtils.showRechargeSuccess(this, payedUserId, 0, true);

					} else {
						if (result.equalsIgnoreCase("fail")) {
							ActivityUtils.showRechargeFail(this);

						} else if (result.equalsIgnoreCase("cancel")) {
							orderManager.finishOrder();
							ActivityUtils.showRechargeFail(this);

						}
					}
				} else if ("1".equals(payType)) {
					if (result.equalsIgnoreCase("success")) {
						// The amount is coin times 2000, so coin 6 shows 12000 credited to the
						// logged-in user, while payType 2 passes payedUserId with 0.
						orderManager.finishOrder();
						ActivityUtils.showRechargeSuccess(this, LoginStore.getUserId(),
								coin * 2000, true);

					} else {
						if (result.equalsIgnoreCase("fail")) {
							ActivityUtils.showRechargeFail(this);
						} else if (result.equalsIgnoreCase("cancel")) {
							orderManager.finishOrder();
							ActivityUtils.showRechargeFail(this);
						}
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Checked before any button is handled, so no payment method proceeds offline.
		if (!ScreenUtils.isNetworkAvailable(this)) {
			showToast(2131165606);
			return;
		}
		switch (v.getId()) {
		case 2131361947:
			// 支付宝网页支付
			getIntent().putExtra("pay_type", "2");
			PageStatistics.onEvent(this, "EnchargeType", "支付宝网页支付");
			if (!hasMoney) {
				ActivityUtils.startAmountSelect(this, "2", null, coin, roomId, broadId);
				break;
			}
			ActivityUtils.startWebRecharge(this, String.valueOf(coin), roomId,
					broadId,goodsId,payType,payedUserId,null);
			break;
		case 2131361952:
			// 银联支付
			LogUtils.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
			PageStatistics.onEvent(this, "EnchargeType", "银联卡充值");
			if (!hasMoney) {
				ActivityUtils.startAmountSelect(this, "46", null, coin, roomId, broadId);
				break;
			}
			getIntent().putExtra("pay_type", "46");
			// Orders are created only when hasMoney is true, which is the same case in which
			// onCreate registers rechargeListener.
			orderManager.createUnionPayOrder(String.valueOf(coin), payedUserId, "46", payType,
					goodsId, roomId, broadId,null);
			this.showLoading(false);
			break;
		case 2131361950:
			// 手机卡充值
			getIntent().putExtra("pay_type", "3");
			PageStatistics.onEvent(this, "EnchargeType", "手机卡充值");
			// Phone-card recharge ignores hasMoney and coin and passes only the room and broad
			// ids.
			ActivityUtils.startPhoneCardRecharge(this, roomId, broadId);
			break;
		case 2131361942:
			// 微信支付
			LogUtils.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
			PageStatistics.onEvent(this, "EnchargeType", "微信支付");
			// WeChat always goes through amount selection, whatever hasMoney is.
			ActivityUtils.startAmountSelect(this, "51", null, coin, roomId,
					broadId);

			break;
		case 2131361945:
			// 支付宝快捷支付
			LogUtils.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
			PageStatistics.onEvent(this, "EnchargeType", "支付宝快捷支付");

			if (!hasMoney) {
				ActivityUtils.startAmountSelect(this, "1", null, coin, roomId, broadId);
				break;
			}
			getIntent().putExtra("pay_type", "1");
			orderManager.createAlipayOrder(String.valueOf(coin), payedUserId, "1", payType,
					goodsId, roomId, broadId,null);
			this.showLoading(false);

			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With needFinish the activity closes before any field is set, which leaves orderManager
		// null.
		if (getIntent().getBooleanExtra("needFinish", false)) {
			finish();
		} else {
			setContentView(2130903068);
			setTitle(2131165290);

			roomId = this.getIntent().getStringExtra("roomid");
			broadId = this.getIntent().getStringExtra("broadid");
			coin = this.getIntent().getIntExtra("coin", 0);
			payType = getIntent().getStringExtra("type");
			goodsId = getIntent().getStringExtra("goodsId");
			hasMoney = getIntent().getBooleanExtra("hasMoney", false);
			payedUserId = getIntent().getStringExtra("payedUserId");

			// A preset coin amount hides two views, one of which is the phone-card button handled
			// in onClick.
			if (coin > 0) {
				findViewById(2131361949).setVisibility(View.GONE);
				findViewById(2131361950).setVisibility(View.GONE);
			}

			if (hasMoney) {
				rechargeListener = new RechargeEventListener(this);
				EventBusHolder.getInstance().getBus().register(rechargeListener);
			}
			orderManager = new OrderRequest(this.toString());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where hasMoney was false and nothing was registered.
		if (rechargeListener != null) {
			EventBusHolder.getInstance().getBus().unregister(rechargeListener);
			rechargeListener = null;
		}
	}

}
