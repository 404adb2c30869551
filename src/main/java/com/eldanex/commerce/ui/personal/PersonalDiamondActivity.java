/*
 * Shows the user's earnings and withdrawable amount, and starts the withdraw flow. Each onResume
 * asks RoomRequest for the balance and shows a loading animation. The UserBalance event arrives on
 * the main thread through the event bus registered in onCreate. It fills the labels, stores the
 * level on the shared user object, picks an anchor star or VIP icon and derives rmb. The withdraw
 * button and gotoConfirm both open PersonalWithdrawConfirmActivity with the amount under
 * "extra_rmb_amt". Withdraw bind and apply events drive the loading animation, the confirm screen,
 * a WeChat binding dialog or an error toast.
 */
package com.eldanex.commerce.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WithdrawApplyResolve;
import com.eldanex.commerce.bean.WithdrawBindingResolve;
import com.eldanex.commerce.bean.WithdrawGetBalanceResolve;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDiamondActivity extends LiveBaseFragmentActivity {

	private static final String TITLE = "我的财富";

	private GButton btn_tixian;
	private TextView tixian_account;
	private TextView tixian_dou;
	private TextView tixian_bi;
	private TextView tixian_rmb_edu;
	private ImageView tixian_level;
	private TextView tixian_level_tip;
	private LinearLayout li_tixian_layout;
	RoomRequest mRoomRequest;
	/**
	 * Amount shown after the ￥ sign, set only in onEventUserBalance; it stays 0 until a successful
	 * balance event arrives, so until then the button only shows the refusal toast.
	 */
	private int rmb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_personal_diamond);
		setTitle(TITLE);
		setRightBtnDrawable(R.drawable.li_btn_personal_withdraw_record);
		hideRightButton();
		EventBusManager.getInstance().register(this);
		li_tixian_layout = (LinearLayout) findViewById(R.id.li_tixian_layout);
		tixian_account = (TextView) findViewById(R.id.tixian_account);
		tixian_level = (ImageView) findViewById(R.id.tixian_level);
		tixian_dou = (TextView) findViewById(R.id.tixian_dou);
		tixian_bi = (TextView) findViewById(R.id.tixian_bi);
		tixian_rmb_edu = (TextView) findViewById(R.id.tixian_rmb_edu);
		btn_tixian = (GButton) findViewById(R.id.btn_tixian);
		tixian_level_tip = (TextView) findViewById(R.id.tixian_level_tip);
		btn_tixian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zero both before the first balance reply and when earnings are below the 200000
				// threshold used in onEventUserBalance.
				if (rmb == 0) {
					toast("您的可乐豆有限，暂不能提现");
				} else {
					Intent intent = new Intent(PersonalDiamondActivity.this, PersonalWithdrawConfirmActivity.class);
					// Sent as an int; gotoConfirm uses the same key with a parsed int, so the
					// confirm screen reads one type either way.
					intent.putExtra("extra_rmb_amt", rmb);
					startActivity(intent);
				}

			}
		});
		initData();
		// Created after the event bus registration and before onResume, which is the first caller
		// of reqUserBalance.
		mRoomRequest = new RoomRequest();

	}

	private void initData() {
		tixian_account.setText("账号：" + "(" + UserManager.getUserID() + ")" + UserManager.getUserName());
		tixian_dou.setText("收益(豆)：");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the front, so the figures are reloaded every time;
		// the matching dismissAnimLoading is in onEventUserBalance.
		mRoomRequest.reqUserBalance(UserManager.getUserID());
		showAnimLoading();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops balance and withdraw events from reaching this activity once it
		// is being destroyed.
		EventBusManager.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onRightBtnClick(View v) {
		Intent intent = new Intent(this, PersonalWithdrawRecordActivity.class);
		startActivity(intent);
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_tixian:
			Intent intent = new Intent(this, PersonalWithdrawConfirmActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the WeChat head, account and amount from a successful withdraw-apply event. The amount
	 * comes as a String and goes on as an int, as the button sends it under the same key.
	 */
	private void gotoConfirm(String wchatHead, String wchatAccount, String rmbAmount) {
		Intent intent = new Intent(this, PersonalWithdrawConfirmActivity.class);
		intent.putExtra("extra_wchat_head", wchatHead);
		intent.putExtra("extra_wchat_account", wchatAccount);
		intent.putExtra("extra_rmb_amt", Utils.parseStr2Int(rmbAmount));
		startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserBalance(UserBalance userBalance) {
		// Dismissed before the success check so a failed reply also ends the loading animation
		// started in onResume.
		dismissAnimLoading();
		if (userBalance.isSuccess()) {
			tixian_dou.setText("收益(豆)：" + userBalance.keLeDou);
			tixian_bi.setText("财产(币)：" + userBalance.money);
			// Written into the shared user object; the tip and both icon switches below read the
			// level back from there.
			UserManager.getUser().nobleLevel = userBalance.user_level;
			boolean isanchor = userBalance.isanchor;
			// Any level other than the string "0", including a missing one, shows the tip.
			if (!"0".equals(UserManager.getUser().nobleLevel)) {
				tixian_level_tip.setVisibility(View.VISIBLE);
			} else {
				tixian_level_tip.setVisibility(View.GONE);
			}
			// Anchors get the withdraw layout and the record button drawable; other users lose
			// both and get a VIP-style icon instead.
			if (isanchor) {
				setRightBtnDrawable(R.drawable.li_btn_personal_withdraw_record);
				li_tixian_layout.setVisibility(View.VISIBLE);
				int i = -1;
				// Anchors use levels "1" to "7" for star1 to star7. Any other value leaves the
				// previous icon in place. A null level also keeps the previous icon.
				switch (String.valueOf(UserManager.getUser().nobleLevel)) {
				case "1":
					i = 0;
					break;
				case "2":
					i = 1;
					break;
				case "3":
					i = 2;
					break;
				case "4":
					i = 3;
					break;
				case "5":
					i = 4;
					break;
				case "6":
					i = 5;
					break;
				case "7":
					i = 6;
					break;
				default:
					break;
				}
				switch (i) {
				case 0:
					tixian_level.setImageResource(R.drawable.icon_emcee_star1);
					break;
				case 1:
					tixian_level.setImageResource(R.drawable.icon_emcee_star2);
					break;
				case 2:
					tixian_level.setImageResource(R.drawable.icon_emcee_star3);
					break;
				case 3:
					tixian_level.setImageResource(R.drawable.icon_emcee_star4);
					break;
				case 4:
					tixian_level.setImageResource(R.drawable.icon_emcee_star5);
					break;
				case 5:
					tixian_level.setImageResource(R.drawable.icon_emcee_star6);
					break;
				case 6:
					tixian_level.setImageResource(R.drawable.icon_emcee_star7);
					break;
				default:
					break;
				}
			} else {
				hideRightButton();
				li_tixian_layout.setVisibility(View.GONE);
				// Level "0" maps to 0, which has no icon case, so like an unlisted level ("3" to
				// "5") it leaves the current image unchanged.
				int i = -1;
				switch (String.valueOf(UserManager.getUser().nobleLevel)) {
				case "0":
					i = 0;
					break;
				case "1":
					i = 1;
					break;
				case "2":
					i = 2;
					break;
				case "6":
					i = 3;
					break;
				case "7":
					i = 4;
					break;
				case "8":
					i = 5;
					break;
				case "9":
					i = 6;
					break;
				case "10":
					i = 7;
					break;
				case "11":
					i = 8;
					break;
				case "12":
					i = 9;
					break;
				case "13":
					i = 10;
					break;
				default:
					break;
				}
				switch (i) {
				case 1:
					tixian_level.setImageResource(R.drawable.icon_yellow_vip);
					break;
				case 2:
					tixian_level.setImageResource(R.drawable.icon_vip);
					break;
				case 3:
					tixian_level.setImageResource(R.drawable.icon_fushang);
					break;
				case 4:
					tixian_level.setImageResource(R.drawable.icon_daheng);
					break;
				case 5:
					tixian_level.setImageResource(R.drawable.icon_super_daheng);
					break;
				case 6:
					tixian_level.setImageResource(R.drawable.icon_caizhu);
					break;
				case 7:
					tixian_level.setImageResource(R.drawable.icon_super_caizhu);
					break;
				case 8:
					tixian_level.setImageResource(R.drawable.icon_super_fuwen);
					break;
				case 9:
					tixian_level.setImageResource(R.drawable.icon_shoufu);
					break;
				case 10:
					tixian_level.setImageResource(R.drawable.icon_zhizun);
					break;
				default:
					break;
				}
			}

			// Earnings are divided by 200000 and cut to a whole number before multiplying, so only
			// full blocks count: "450000" gives 2.25, cut to 2, so rmb is 200; anything under
			// 200000 gives 0.
			rmb = (int) (Float.valueOf(userBalance.keLeDou) / 200000) * 100;
			tixian_rmb_edu.setText("￥ " + rmb);
		} else {
			toast(userBalance.getMessage());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWithdrawBind(WithdrawBindingResolve bindingResolve) {
		// A successful bind only starts the loading animation; onEventWithdrawApply is the handler
		// that dismisses it.
		if (bindingResolve.isSuccess()) {
			showAnimLoading();
		} else {
			ToastUtils.showToast(this, bindingResolve.getMessage());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWithdrawApply(WithdrawApplyResolve applyResolve) {
		dismissAnimLoading();
		if (applyResolve.isSuccess()) {
			gotoConfirm(applyResolve.wchatHead, applyResolve.wchatAccount, applyResolve.rmbAmount);
		} else if (applyResolve.getCode() == 105) {
			GAlertDialog.Builder builder = new GAlertDialog.Builder(this);
			builder.setMessage("绑定的微信将成为您的提现帐号！");
			builder.setPositiveButton("绑定微信");
			builder.setOnClickListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		} else {
			ToastUtils.showToast(this, applyResolve.getMessage());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWithdrawGetBanlance(WithdrawGetBalanceResolve balanceResolve) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWChatReq(BaseReq baseReq) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWChatResp(BaseResp baseResp) {
		// Only WeChat authorization responses are unpacked; other response types are ignored.
		if (baseResp instanceof SendAuth.Resp) {
			SendAuth.Resp loginResp = (SendAuth.Resp) baseResp;
			String code = loginResp.code;
		}
	}
}
