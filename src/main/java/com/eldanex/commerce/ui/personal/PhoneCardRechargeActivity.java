/*
 * Lets the user pay with a prepaid phone card. onCreate reads the amount and carrier from intent
 * extras and picks a card code and label. The submit click strips spaces from the serial and
 * password, checks their lengths against that carrier's allowed sizes and, when a network is
 * available, sends the recharge request. A receiver is registered in onCreate and unregistered in
 * onDestroy. Touches outside the inputs and the button hide the keyboard and move focus to a
 * parent, and finish always reports result code 101.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.net.request.OrderRequest;
import com.eldanex.commerce.net.request.RechargeRequest;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.modules.util.ToastUtil;

public class PhoneCardRechargeActivity extends PersonBaseActivity implements
		View.OnClickListener {

	/**
	 * Chosen in onCreate from phoneType (36, 20 or 8) and sent as a string with the recharge; it
	 * stays 0 when no phone_type extra arrived.
	 */
	private int cardCode;
	EditText cardNumberEdit;
	EditText passwordEdit;
	private String payType;
	private long rechargeValue;
	private Button submitButton;
	private String phoneType;
	private TextView typeText;
	private TextView valueText;
	private String roomId;
	private String broadId;
	private RechargeReceiver receiver;
	private RechargeRequest rechargeRequest;
	private String agentId;
	OrderRequest orderManager;
	/**
	 * Set in onCreate to 2000 times rechargeValue, so a value of 50 gives 100000.
	 */
	long coinAmount = 0;

	/**
	 * Passed to setResult by finish, so the caller gets 101 whether or not a recharge was sent.
	 */
	public static int resultCode = 101;

	// Makes both inputs focusable again after clearFocus disabled them.
	static void restoreInputFocus(PhoneCardRechargeActivity activity) {
		activity.cardNumberEdit.setFocusable(true);
		activity.passwordEdit.setFocusable(true);
		activity.cardNumberEdit.setFocusableInTouchMode(true);
		activity.passwordEdit.setFocusableInTouchMode(true);
	}

	/**
	 * The inputs are made unfocusable first so that requestFocus on the parent cannot hand focus
	 * back to one of them. A FocusResetTask for this activity is posted to run 100 ms later. A
	 * null view, which getCurrentFocus returns when nothing has focus, is ignored.
	 */
	public void clearFocus(View mView) {
		if (mView != null) {
			cardNumberEdit.setFocusable(false);
			passwordEdit.setFocusable(false);
			cardNumberEdit.postDelayed(new FocusResetTask(this), 100);

			// The cast throws if the focused view's parent is not a ViewGroup.
			ViewGroup component = (ViewGroup) mView.getParent();
			component.setFocusable(true);
			component.setFocusableInTouchMode(true);
			component.requestFocus();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Runs for every touch event, moves included, before normal dispatch; a point counts as
		// inside only if it lies strictly within one of these three views' screen rectangles.
		View childs[] = { cardNumberEdit, passwordEdit, submitButton };

		boolean isTouchblank = true;

		for (int i = 0; i < childs.length; i++) {

			View view = childs[i];
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];
			int right = left + view.getWidth();
			int bottom = top + view.getHeight();

			// Only the pointer that triggered this action is tested, so a second finger on blank
			// space counts even while the first stays on an input.
			int actionIndex = ev.getActionIndex();

			if (ev.getX(actionIndex) > left && ev.getX(actionIndex) < right
					&& ev.getY(actionIndex) > top
					&& ev.getY(actionIndex) < bottom) {
				isTouchblank = false;
				break;
			}
		}

		if (isTouchblank) {
			ScreenUtils.hideSoftInput(cardNumberEdit, this);
			clearFocus(getCurrentFocus());
		}

		// The event is always passed on, so the touched view still receives it after the keyboard
		// is hidden.
		return super.dispatchTouchEvent(ev);
	}

	public void finish() {
		this.setResult(PhoneCardRechargeActivity.resultCode);
		super.finish();

	}

	public void onClick(View v) {
		boolean result = false;
		switch (v.getId()) {
		case 2131361935:

			// Spaces are removed everywhere, not only at the ends, so a serial typed as 1234 5678
			// 90 counts as 10 characters and passes the china_mobile check.
			String serialNumber = this.cardNumberEdit.getText().toString()
					.trim().replace(" ", "");
			String password = this.passwordEdit.getText().toString().trim().replace(" ", "");
			if (!TextUtils.isEmpty(serialNumber)) {
				int serialLength = this.cardNumberEdit.getText().toString()
						.trim().replace(" ", "").length();
				// Allowed serial lengths are 10, 16 or 17 for china_mobile, 15 for china_union and
				// 19 for china_telecom; any other phoneType, null included, never sets canPay.
				boolean canPay = false;
				if ("china_mobile".equals(this.phoneType)) {
					if (serialLength == 10 || serialLength == 16
							|| serialLength == 17) {
						canPay = true;
					}
				} else if ("china_union".equals(this.phoneType)) {
					if (serialLength == 15) {
						canPay = true;
					}
				} else if ("china_telecom".equals(this.phoneType)) {
					if (serialLength == 19) {
						canPay = true;
					}
				}

				// Password lengths are checked only after the serial passes: 8, 17, 18 or 21 for
				// china_mobile, 19 for china_union and 18 for china_telecom.
				if (canPay && !TextUtils.isEmpty(password)) {
					int passLength = passwordEdit.getText().toString().trim()
							.replace(" ", "").length();
					if ("china_mobile".equals(this.phoneType)) {
						if (passLength == 8 || passLength == 17
								|| passLength == 18 || passLength == 21) {
							result = true;
						}
					} else if ("china_union".equals(this.phoneType)) {
						if (passLength == 19) {
							result = true;
						}
					} else if ("china_telecom".equals(this.phoneType)) {
						if (passLength == 18) {
							result = true;
						}
					}

					if (result) {
						// Focus and keyboard are dropped before the loading view appears.
						clearFocus(getCurrentFocus());
						LogUtils.debug("PhoneCardRechargeActivity",
								"Send Recharge Request");

						ScreenUtils.hideSoftInput(cardNumberEdit, this);

						if (ScreenUtils.isNetworkAvailable(this)) {
							showLoading(false);

							// cardCode and rechargeValue go out as decimal strings, and the two
							// empty strings fill the fifth and sixth arguments.
							rechargeRequest.sendPhoneCardRecharge(cardCode + "", rechargeValue
									+ "", serialNumber, password, "", "",
									roomId, broadId, agentId);
						} else {
							this.showToast(2131165606);
						}
					} else {
						// All three failure branches show the same message, so the user is not
						// told whether the serial or the password was rejected.
						ToastUtil.show(this, "序列号或卡密输入错误");
					}
				} else {
					ToastUtil.show(this, "序列号或卡密输入错误");
				}
			} else {
				ToastUtil.show(this, "序列号或卡密输入错误");
			}

			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("PhoneCardRechargeActivity", "activity onCreate()");

		setContentView(2130903066);

		setTitle(2131165295);

		cardNumberEdit = (EditText) findViewById(2131361933);
		cardNumberEdit.setCompoundDrawables(null, null, null, null);

		passwordEdit = (EditText) findViewById(2131361934);
		passwordEdit.setCompoundDrawables(null, null, null, null);

		submitButton = (Button) findViewById(2131361935);
		valueText = (TextView) findViewById(2131361930);
		typeText = (TextView) findViewById(2131361928);

		submitButton.setOnClickListener(this);
		cardNumberEdit.addTextChangedListener(new SerialTextWatcher(this));

		Intent intent = getIntent();

		// Missing extras leave rechargeValue at 0 and the strings null; a null phoneType skips the
		// label and card code setup below.
		this.rechargeValue = intent.getLongExtra("mobile_card_payvalue", 0);
		this.payType = intent.getStringExtra("pay_type");
		this.phoneType = intent.getStringExtra("phone_type");
		coinAmount = rechargeValue * 2000;
		roomId = intent.getStringExtra("roomid");
		broadId = intent.getStringExtra("broadid");
		agentId = intent.getStringExtra("agent_id");

		LogUtils.debug("PhoneCardRechargeActivity", "pay_Type: " + this.payType);
		LogUtils.debug("PhoneCardRechargeActivity", "phone_Type: " + this.phoneType);
		LogUtils.debug("PhoneCardRechargeActivity", "pay_value: " + this.rechargeValue);

		if (this.phoneType != null) {
			if ("china_telecom".equals(this.phoneType)) {
				this.typeText.setText(2131165748);
				cardCode = 36;
			} else if ("china_union".equals(this.phoneType)) {
				this.typeText.setText(2131165747);
				cardCode = 20;
			} else {
				this.typeText.setText(2131165746);
				cardCode = 8;
			}

			this.valueText.setText(rechargeValue + "元");
		}

		// Registered here and unregistered in onDestroy, so the two calls stay paired over the
		// activity's life.
		receiver = new RechargeReceiver(this);
		// Both request objects take this activity's toString as their tag.
		orderManager = new OrderRequest(this.toString());

		registerListener(receiver);

		rechargeRequest = new RechargeRequest(this.toString());

	}

	protected void onDestroy() {
		unregisterListener(receiver);
		super.onDestroy();
	}

	protected void onPause() {
		// Hides the keyboard whenever the activity leaves the foreground.
		ScreenUtils.hideSoftInput(cardNumberEdit, this);
		super.onPause();
	}

	/**
	 * Gives focus to the view and asks for the soft keyboard; SHOW_IMPLICIT lets the system
	 * decline when the user has not explicitly asked for input.
	 */
	public void requestFocus(View mView) {
		mView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mView, InputMethodManager.SHOW_IMPLICIT);
	}
}
