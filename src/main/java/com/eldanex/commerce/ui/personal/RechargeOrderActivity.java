/*
 * Lets the user pick or type a recharge amount for one pay type and starts the matching payment.
 * onCreate reads pay_type, phone_type, coin, roomid and broadid from the launching intent and sets
 * the title and tip texts. initPayGrades then turns the AppGlobals grade list for that pay type
 * into up to nine amount buttons and preselects one. selectGrade and resetAmount keep
 * selectedAmount and coinCount in step with the buttons. The recharge button checks network,
 * amount and agent id before startPay sends the user to a phone-card screen, a RechargeRequest
 * order call or ActivityUtils.startOrderPay, and onActivityResult reports the outcome.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.R;
import com.eldanex.commerce.net.request.MissionRequest;
import com.eldanex.commerce.net.request.RechargeRequest;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.commerce.sdk.ui.room.EditDaiLiNumFL;
import com.eldanex.commerce.sdk.ui.room.RechargeIdentityView;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.commerce.sdk.ui.room.SoftInputRl;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class RechargeOrderActivity extends PersonBaseActivity implements
		View.OnClickListener {
	public static final String TAG = "RechargeOrderActivity";
	private ViewGroup limitLayout;
	private TextView firstTipText;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the same instance must be kept for
	 * the whole activity life.
	 */
	private BalanceObserver balanceObserver;
	String roomId;
	private String broadId;
	/**
	 * Read by startPay and the recharge button; while roomId is set and this is still empty, the
	 * recharge button refuses to pay and shows a waiting message.
	 */
	String agentId;
	public static int maxAmount = 200;
	/**
	 * Yuan amounts for the current pay type, filled by initPayGrades; index i backs grade button
	 * i+1 in onClick.
	 */
	private Integer[] amountValues;
	private TextView limitText;
	private TextView secondTipText;
	private TextView rateText;
	private TextView idText;
	private TextView nicknameText;
	TextView balanceText;
	RechargeIdentityView identityView;
	RemoteImageView avatarImage;
	RechargeRequest payPresenter;

	/**
	 * 几个档
	 */
	private int gradeCount = 9;
	/**
	 * 档对应的view id
	 */
	private int[] gradeViewIds = { R.id.gradeBtn1, R.id.gradeBtn2,
			R.id.gradeBtn3, R.id.gradeBtn4, R.id.gradeBtn5, R.id.gradeBtn6,
			R.id.gradeBtn7, R.id.gradeBtn8, R.id.gradeBtn9 };
	/**
	 * 几个档对应的View
	 */
	private TextView[] gradeViews = new TextView[gradeCount];
	/**
	 * 这个是选择金额的
	 */
	View customAmountButton;
	GEditText amountInput;
	/**
	 * 金额 大于 0 才能充值
	 */
	long selectedAmount = 0;
	/**
	 * Both are handed to ActivityUtils.onPaySuccess when a 4128 result reports respCode "01".
	 */
	long payAmount = 0;
	long payTime = 0;
	/**
	 * 记录相应渠道点数
	 */
	long coinCount = 0;
	/**
	 * Taken from the pay_type extra; "3" together with a phone type means phone card, and "46",
	 * "2", "1" and "51" select other branches in onCreate, initPayGrades and startPay.
	 */
	private String payType;
	/**
	 * Non-null only when the intent carries phone_type; startPay sends any non-null value to
	 * PhoneCardRechargeActivity whatever the pay type is.
	 */
	private String phoneType;
	private LinearLayout gradeLayout;
	TextView coinCountText;
	/**
	 * 初始点数
	 */
	long initialCoin = 0;
	/**
	 * Created with the activity, so it is bound to the thread that creates it and posted runnables
	 * run there.
	 */
	private Handler handler = new Handler();
	/**
	 * selectGrade hides its keyboard, and onCreate makes it the listener of the root SoftInputRl.
	 */
	EditDaiLiNumFL agentInput;

	/**
	 * Makes grade mGradeIndex the only highlighted button, clears any typed amount and derives
	 * coins from the yuan amount: 1500 per yuan outside a room and 2000 inside one. For example, a
	 * 10 yuan grade gives 15000 coins with no roomId and 20000 with one. It also hides both
	 * keyboards and swaps the text input back for the custom-amount button, which undoes the
	 * custom_amount click.
	 */
	private void selectGrade(int mGradeIndex, long amount) {
		resetGradeViews();
		amountInput.setText("");
		gradeViews[mGradeIndex]
				.setBackgroundResource(R.drawable.pay_order_rmb_btn_seleDb);
		gradeViews[mGradeIndex].setTextColor(Color.parseColor("#1dc271"));
		coinCount = TextUtils.isEmpty(roomId) ? amount * 1500 : amount * 2000;
		coinCountText.setText(coinCount + "枚");
		ScreenUtils.hideSoftInput(amountInput, this);
		agentInput.hideSoftInput();
		selectedAmount = amount;
		// 隐藏输入框
		customAmountButton.setVisibility(View.VISIBLE);
		amountInput.setVisibility(View.GONE);
	}

	/**
	 * Fills value from the first value.length strings of str, so str must have at least that many
	 * entries; a non-numeric entry throws NumberFormatException.
	 */
	private static void parseArrayToInteger(ArrayList<String> str,
			Integer[] value) {
		for (int i = 0; i < value.length; i++) {
			value[i] = Integer.parseInt(str.get(i));
			LogUtils.d(TAG, "parseArrayToInteger:: " + str.get(i));
		}
	}

	/**
	 * 初始化档位
	 */
	private void initPayGrades() {
		LogUtils.d(TAG, "begin to initPayGradsView");
		// The source list depends on pay type. Phone cards ("3" with a phone type) are chosen by
		// carrier, and any carrier other than telecom or union uses mobileCardGrades. After that
		// come "46", "1" and a default list.
		if (phoneType != null && "3".equals(payType)) {
			gradeLayout.setVisibility(View.GONE);
			// 手机卡支付需要设置好要支付的渠道
			if ("china_telecom".equals(phoneType)) {
				amountValues = new Integer[AppGlobals.telecomCardGrades.size()];
				parseArrayToInteger(AppGlobals.telecomCardGrades, amountValues);
			} else if ("china_union".equals(phoneType)) {
				amountValues = new Integer[AppGlobals.unionCardGrades.size()];
				parseArrayToInteger(AppGlobals.unionCardGrades, amountValues);
			} else {
				amountValues = new Integer[AppGlobals.mobileCardGrades.size()];
				parseArrayToInteger(AppGlobals.mobileCardGrades, amountValues);
			}
		} else if ("46".equals(payType)) {
			amountValues = new Integer[AppGlobals.uniPayGrades.size()];
			parseArrayToInteger(AppGlobals.uniPayGrades, amountValues);
		} else if ("1".equals(payType)) {
			amountValues = new Integer[AppGlobals.payTypeOneGrades.size()];
			parseArrayToInteger(AppGlobals.payTypeOneGrades, amountValues);
		} else {
			amountValues = new Integer[AppGlobals.defaultGrades.size()];
			parseArrayToInteger(AppGlobals.defaultGrades, amountValues);
		}
		// An empty list leaves gradeCount at its earlier value.
		if (amountValues.length > 0) {
			gradeCount = amountValues.length;
		}
		// gradeViews and gradeViewIds both have nine slots, so at most nine grades can be shown.
		for (int i = 0; i < gradeCount; i++) {
			gradeViews[i] = (TextView) findViewById(gradeViewIds[i]);
			gradeViews[i].setOnClickListener(this);
			gradeViews[i].setText(amountValues[i] + "元");
			LogUtils.d(TAG, amountValues[i] + "元");
		}
		// 根据档的多少重置view的位置
		if (gradeCount <= 3) {
			for (int i = 0; i < gradeCount; i++) {
				gradeViews[i].setVisibility(View.VISIBLE);
			}

		} else if (gradeCount > 3 && gradeCount <= 6) {
			for (int i = 0; i < gradeViewIds.length; i++) {
				if (i < gradeCount) {
					gradeViews[i].setVisibility(View.VISIBLE);
				} else if (i < 6) {
					findViewById(gradeViewIds[i]).setVisibility(View.INVISIBLE);
				} else {
					findViewById(gradeViewIds[i]).setVisibility(View.GONE);
				}
			}
		} else {
			for (int i = 0; i < gradeViewIds.length; i++) {
				if (i < gradeCount) {
					gradeViews[i].setVisibility(View.VISIBLE);
				} else {
					findViewById(gradeViewIds[i]).setVisibility(
							View.INVISIBLE);
				}
			}
		}
		/**
		 * 初始化
		 */
		resetGradeViews();
		// A positive coin extra defers the first selection by 300 ms to InitialAmountRunnable;
		// otherwise the first grade's amount is selected at once.
		if (initialCoin > 0) {
			handler.postDelayed(new InitialAmountRunnable(this), 300);
		} else {
			selectGrade(0, amountValues[0]);
		}
	}

	/**
	 * Moves focus off the given view by making its parent focusable and requesting focus there; a
	 * null view is ignored, and the parent must be a ViewGroup.
	 */
	public void clearFocus(View no_focus) {
		if (no_focus != null) {
			ViewGroup ll = (ViewGroup) no_focus.getParent();
			ll.setFocusable(true);
			ll.setFocusableInTouchMode(true);
			ll.requestFocus();
		}

	}

	/**
	 * Runs before any child sees the touch. A press outside amountInput's visible screen rectangle
	 * hides the keyboard and drops the input's focus, and the event is still dispatched normally,
	 * so the touched view receives it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			float y = ev.getY();
			Rect rect = new Rect();
			amountInput.getGlobalVisibleRect(rect);

			// 是否在点中了 amountInput
			if (!rect.contains((int) x, (int) y)) {
				// 隐藏键盘
				ScreenUtils.hideSoftInput(amountInput, this);
				amountInput.clearFocus();
			}

		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Called from the recharge button after the amount and agent checks. A non-null phone type
	 * forwards to PhoneCardRechargeActivity; otherwise the pay type chooses a RechargeRequest call
	 * ("1", "46", "51") or ActivityUtils.startOrderPay ("2"). Any other pay type does nothing.
	 */
	final void startPay() {
		if (phoneType != null) {
			// Reuses the launching intent so its existing extras travel along, adds room,
			// broadcast, agent and the selected yuan amount, and gets the result back in
			// onActivityResult with requestCode 100.
			Intent intent = getIntent();
			intent.setClass(RechargeOrderActivity.this,
					PhoneCardRechargeActivity.class);
			intent.putExtra("roomid", roomId);
			intent.putExtra("broadid", broadId);
			intent.putExtra("agent_id", agentId);
			intent.putExtra("mobile_card_payvalue", selectedAmount);
			startActivityForResult(intent, requestCode);
		} else {
			if ("1".equals(payType)) {
				if (ScreenUtils.isNetworkAvailable(this)) {
					String uid = LoginStore.getUserId();
					String amount = String.valueOf(selectedAmount);
					payPresenter.requestOrder(amount, uid, payType, "1",
							"", roomId, broadId, agentId);
					showLoading(false);
				} else {
					showToast(R.string.no_network);
				}
			} else if ("2".equals(payType)) {
				// Types "2" and "46" refuse single payments above 30000 yuan before anything is
				// sent; "1" and "51" have no such check here.
				if (selectedAmount > 30000) {
					showToast("单笔充值超过限额（3万），请重新输入");
				} else {
					ActivityUtils.startOrderPay(RechargeOrderActivity.this, String.valueOf(selectedAmount), roomId, broadId, "", "1", LoginStore.getUserId(), agentId);
				}
			} else if("46".equals(payType)){
				if (selectedAmount > 30000) {
					showToast("单笔充值超过限额（3万），请重新输入");
				} else if (ScreenUtils.isNetworkAvailable(this)) {
					String uid = LoginStore.getUserId();
					String amount = String.valueOf(selectedAmount);
					payPresenter.requestUniPayOrder(amount, uid, payType,
							"1", "", roomId, broadId, agentId);
					showLoading(false);
				} else {
					showToast(R.string.no_network);
				}
			} else if("51".equals(payType)){
				if (ScreenUtils.isNetworkAvailable(this)) {
					String uid = LoginStore.getUserId();
					String amount = String.valueOf(selectedAmount);
					// The agent order sends only user, agent, type and amount; room and broadcast
					// ids are not passed.
					payPresenter.requestAgentOrder(uid, agentId, payType, amount);
					showLoading(false);
				} else {
					showToast(R.string.no_network);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始话view
		setContentView(R.layout.account_recharge_order_pay_activity);
		// agentInput is looked up first because the root SoftInputRl takes it as its listener.
		SoftInputRl rl = (SoftInputRl)findViewById(R.id.root_view);
		agentInput = (EditDaiLiNumFL)findViewById(R.id.ed_daili_id_frame);
		rl.setListener(agentInput);

		// initialize views
		limitLayout = (ViewGroup)findViewById(R.id.rechargeOrderDesLayout);
		firstTipText = (TextView) findViewById(R.id.rechargeFirstTipText);

		coinCountText = (TextView) findViewById(R.id.coin_text);
		customAmountButton = (View) findViewById(R.id.custom_amount);
		nicknameText = (TextView) findViewById(R.id.username_text);
		nicknameText.setText(LoginStore.getNickname());
		customAmountButton.setOnClickListener(this);
		amountInput = (GEditText) findViewById(R.id.rechargeInput);
		amountInput.addTextChangedListener(new AmountTextWatcher(this));

		balanceText = (TextView) findViewById(R.id.balance_text);
		identityView = (RechargeIdentityView) findViewById(R.id.t_warning_icon);
		avatarImage = (RemoteImageView) findViewById(R.id.u_avatar);

		idText = (TextView) findViewById(R.id.u_id);
		idText.setText("ID: " + LoginStore.getUserId());
		limitText = (TextView) findViewById(R.id.rechargeDailyLimitText);
		secondTipText = (TextView) findViewById(R.id.rechargeSecondTipText);
		rateText = (TextView) findViewById(R.id.rechargeRateText);

		amountInput
				.setGOnFocusChangeListener(new AmountFocusListener(this));
		findViewById(R.id.rechargeButton).setOnClickListener(this);
		gradeLayout = (LinearLayout) findViewById(R.id.rechargeGradeLayout);

		// Extras are read only after every view is bound and before initPayGrades. That method
		// branches on payType and phoneType and, through selectGrade, writes to amountInput,
		// coinCountText and agentInput.
		Intent intent = getIntent();
		payType = intent.getStringExtra("pay_type");
		phoneType = intent.getStringExtra("phone_type");
		// getIntExtra gives 0 when coin is absent, which makes initPayGrades preselect the first
		// grade.
		initialCoin = intent.getIntExtra("coin", 0);
		roomId = intent.getStringExtra("roomid");
		broadId = intent.getStringExtra("broadid");
		// Phone card and "46" show the limit notice, while "2" and "1" hide it. Any other type
		// shows a rate hint only when there is no room.
		if (phoneType != null && "3".equals(payType)) {
			// 1.设置title
			setTitle(R.string.phone_card_pay);
			limitLayout.setVisibility(View.VISIBLE);
		} else if ("46".equals(payType)) {
			setTitle(R.string.uni_pay_mobile);
			limitLayout.setVisibility(View.VISIBLE);
			limitText.setText("单笔限额500元，每日限额2000元。");
			secondTipText.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
		} else if ("2".equals(payType)) {
			setTitle(R.string.recharge_order_pay_type_four);
			limitLayout.setVisibility(View.GONE);
		} else if ("1".equals(payType)) {
			setTitle(R.string.recharge_order_pay_type_two);
			limitLayout.setVisibility(View.GONE);
		} else {
			setTitle(R.string.recharge_order_pay_type_three);
			if (TextUtils.isEmpty(roomId)) {
				limitLayout.setVisibility(View.VISIBLE);
				limitText.setText("房间内充值可购买更多可乐币，1元=2000可乐币。");
				secondTipText.setVisibility(View.GONE);
				rateText.setVisibility(View.GONE);
			} else {
				limitLayout.setVisibility(View.GONE);
			}
		}
		// This rate text matches the multiplier in selectGrade: 1500 coins per yuan without a room
		// and 2000 with one.
		firstTipText.setText(TextUtils.isEmpty(roomId) ? "(1元=1500可乐币)"
				: "(1元=2000可乐币)");
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_avatar,
				avatarImage, imageOptions);

		// register event listener
		balanceObserver = new BalanceObserver(this);
		registerListener(balanceObserver);

		// payPresenter must exist before the balance and agent-id requests below.
		payPresenter = new RechargeRequest(toString());
		initPayGrades();
		new MissionRequest(toString()).request();
		// if balance is null or empty, then request data
		if (LoginStore.getUserInfo().coinBalance == null
				|| LoginStore.getUserInfo().coinBalance.equals("")) {
			payPresenter.requestBalance();
		} else {
			balanceText.setText(getCoinText());
		}
		// The agent id is only looked up inside a room; outside one, agentId may stay empty and
		// the recharge button still pays.
		if(!TextUtils.isEmpty(roomId))
			payPresenter.requestAgentId(roomId);
	}
    /**
     * Builds the balance label from LoginStore's cached coinBalance.
     */
    static String getCoinText(){
        return " 可乐币: " + LoginStore.getUserInfo().coinBalance
                + " 枚";
    }

	@Override
	public void onBackPressed() {
		finish();
	}

    private int requestCode = 100;
	/**
	 * Uses the default avatar while loading, for an empty URI and on failure, caches in memory and
	 * on disk, and rounds corners with radius 200.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200)).build();

	/**
	 * Handles only a non-null intent with resultCode 4128. respCode "01" reports success, calls
	 * onPaySuccess and refreshes the balance; "00" reports processing and "-1" reports failure,
	 * both through onPayUnfinished. Any other code shows nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (intent != null) {
			if (4128 == resultCode) {
				Bundle bundle = intent.getExtras();
				String res = bundle.getString("respCode");
				if ("01".equals(res)) {
					Toast.makeText(getApplicationContext(), "支付成功",
							Toast.LENGTH_SHORT).show();
					ActivityUtils.onPaySuccess(this, payAmount, payTime);
					payPresenter.requestBalance();
				} 
				if ("00".equals(res)) {
					Toast.makeText(getApplicationContext(), "处理中...",
							Toast.LENGTH_SHORT).show();
					ActivityUtils.onPayUnfinished(this);
				} 
				if ("-1".equals(res)) {
					Toast.makeText(getApplicationContext(), "支付失败",
							Toast.LENGTH_SHORT).show();
					ActivityUtils.onPayUnfinished(this);
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener(balanceObserver);
	}

	@Override
	protected void onPause() {
		ScreenUtils.hideSoftInput(amountInput, this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// gradeBtnN selects index N-1 of amountValues; initPayGrades attaches this listener only
		// to the first gradeCount buttons, and each of those has a matching amount.
		switch (v.getId()) {
		case R.id.gradeBtn1:
			selectGrade(0, amountValues[0]);
			break;
		case R.id.gradeBtn2:
			selectGrade(1, amountValues[1]);
			break;
		case R.id.gradeBtn3:
			selectGrade(2, amountValues[2]);
			break;
		case R.id.gradeBtn4:
			selectGrade(3, amountValues[3]);
			break;
		case R.id.gradeBtn5:
			selectGrade(4, amountValues[4]);
			break;
		case R.id.gradeBtn6:
			selectGrade(5, amountValues[5]);
			break;
		case R.id.gradeBtn7:
			selectGrade(6, amountValues[6]);
			break;
		case R.id.gradeBtn8:
			selectGrade(7, amountValues[7]);
			break;
		case R.id.gradeBtn9:
			selectGrade(8, amountValues[8]);
			break;
		case R.id.rechargeButton:
			// 去支付
			if (!ScreenUtils.isNetworkAvailable(this)) {
				showToast(R.string.no_network);
				return;
			}

			// Inside a room, payment waits until agentId is known; a zero amount and a negative
			// amount get different messages.
			if (selectedAmount > 0) {
			    if(!TextUtils.isEmpty(this.roomId) && TextUtils.isEmpty(this.agentId)){
                    showToast("正在获取代理，请稍后...");
                }else{
                    startPay();
                }
			} else if (selectedAmount == 0) {
				showToast("输入金额不能为0");
			} else {
				showToast("请选择或者输入充值金额");
			}
			break;

		case R.id.custom_amount:
			// reset amount
			resetAmount();
			// 隐藏
			customAmountButton.setVisibility(View.GONE);
			amountInput.setVisibility(View.VISIBLE);
			amountInput.requestFocus();
			ScreenUtils.showSoftInput(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets both the displayed and stored coin count back to zero and clears selectedAmount, so the
	 * recharge button refuses to pay until a new amount is set.
	 */
	final void resetAmount() {
		resetGradeViews();
		coinCountText.setText("0枚");
		selectedAmount = 0;
		coinCount = 0;
	}

	/**
	 * Activity.onTouchEvent receives only touches that no view consumed. The touch-down of such a
	 * touch shows the current amount.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			showToast("当前充值金额是:" + selectedAmount);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Restores the unselected look on the first gradeCount buttons; gradeViews must already be
	 * filled by initPayGrades.
	 */
	private void resetGradeViews() {
		for (int i = 0; i < gradeCount; i++) {
			gradeViews[i]
					.setBackgroundResource(R.drawable.pay_back_white_bg_selector);
			gradeViews[i].setTextColor(getResources().getColor(
					R.color.black_font_deepcolor));
		}
	}

}
