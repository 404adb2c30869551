/*
 * Lets the user edit a nickname (req_id 1000) or a signature (req_id 1001) under a 32-unit cap
 * measured by Utils.calculateCharLength. A TextWatcher keeps mTextCount and the remaining-count
 * label current and enables the submit button. An InputFilter cuts or drops input that would pass
 * the cap. The submit button checks the network, validates the trimmed text, writes it into the
 * shared user object and sends it through HomeRequest. The ModifyUserInfo event, received while
 * the window is attached, then keeps or rolls back that value and finishes the screen on success.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.ModifyUserInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.SensitivewordFilter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息编辑页
 */
public class PersonalInfoEditActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

	private final static String TAG = "PersonalInfoEditActivity";
	/**
	 * Both caps count Utils.calculateCharLength units, not raw chars, for the counter and the
	 * filter alike.
	 */
	private final static int SIGN_TEXT_MAX_COUNT = 32;
	private final static int NAME_TEXT_MAX_COUNT = 32;

	private ImageButton mRightButton;
	private TextView mCountTV;
	private LinearLayout focusLayout;
	private HomeRequest mHomeRequest;
	/**
	 * 编辑框
	 */
	private EditText mEditText;
	/** 已输入字符数 */
	private int mTextCount;
	private String editResult = "";
	private boolean isModify = false;
	private int reqId;
	private String nameText;
	/**
	 * Holds the field's prior value for the rollback in onEventSaveUserInfo.
	 */
	private String previousValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_personal_info_edit);
		setLeftBtnDrawable(R.drawable.li_personal_info_edit_cancle);
		mHomeRequest = new HomeRequest();
		mRightButton = setRightBtnDrawable(R.drawable.li_personal_info_edit_submit);
		// Disabled until the first text change; setting the initial text below fires the watcher,
		// which enables it.
		mRightButton.setEnabled(false);
		initView();
		// A missing req_id reads as 0; finish() only marks the activity to close, so the rest of
		// onCreate still runs.
		reqId = getIntent().getIntExtra("req_id", 0);
		nameText = getIntent().getStringExtra("nameText");
		if (reqId == 0)
			finish();
		if (reqId == 1000) {
			setTitle("昵称");
			// This text passes through the filter registered in initView and fires its watcher,
			// which sets mTextCount and the counter label.
			mEditText.setText(nameText);
		}
		if (reqId == 1001) {
			setTitle("签名");
			mEditText.setText(nameText);
		}
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.et_personal_info_edit);
		focusLayout = (LinearLayout) findViewById(R.id.focusLayout);
		mCountTV = (TextView) findViewById(R.id.tv_personal_edit_text_count);
		if (reqId == 1000) {
			mCountTV.setText(NAME_TEXT_MAX_COUNT + "");
		}
		if (reqId == 1001) {
			mCountTV.setText(SIGN_TEXT_MAX_COUNT + "");
		}

		mEditText.setOnClickListener(this);
		initData();
		// 动态控制输入内容的多少
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recounts the whole text on each change, so mTextCount reflects the current
				// content rather than a running delta.
				mTextCount = Utils.calculateCharLength(s.toString());
				LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.addTextChangedListener.filter(),onTextChanged，mTextCount:" + mTextCount);
				setModify();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEditText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// 控制编辑框只能输入32个字符，如果为1000则为昵称，其余的为签名
				int max_count = (reqId == 1000 ? NAME_TEXT_MAX_COUNT : SIGN_TEXT_MAX_COUNT);
				LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),max_count:" + max_count + ",mTextCount:" + mTextCount);
				// 如果已经输入32个字符，直接过滤所有输入
				int usedCount = mTextCount - Utils.calculateCharLength(dest.subSequence(dstart, dend).toString());
				// An empty replacement rejects the whole insertion once the cap is reached.
				if (usedCount >= max_count)
					source = "";
				else if (usedCount + Utils.calculateCharLength(source.toString()) > max_count) {
					// 按剩余可输入长度截取
					int needCount = max_count - usedCount;
					LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),当前字符个数-->" + mTextCount);
					LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),资源字符个数-->" + Utils.calculateCharLength(source.toString()));
					LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),截取字符个数-->" + (max_count - mTextCount));
					// 进行截取
					int count = 0;
					StringBuilder sb = new StringBuilder();
					for (int x = 0; x != source.toString().length(); x++) {
						count = count + Utils.calculateCharLength(String.valueOf(source.toString().charAt(x)));
						if (needCount < count) {
							source = sb.toString();
							break;
						}
						LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC mEditText.setFilters.filter(),截取后字符-->" + sb.toString());
						sb.append(source.toString().charAt(x));
					}
				}
				return source;
			}
		} });
	}

	@Override
	protected boolean hasCustomTitle() {
		return true;
	}

	private void setClearFocus() {
		mEditText.clearFocus();
		focusLayout.requestFocus();
	}

	/**
	 * Trimmed text is rejected when it is empty or contains a sensitive word. The local user is
	 * updated before the request, again on success, and restored on failure.
	 */
	private void save() {
		setClearFocus();
		// Kept in the field because onEventSaveUserInfo writes the same value again on success.
		this.editResult = mEditText.getText().toString().trim();
		if (reqId == 1000) {
			if (TextUtils.isEmpty(editResult)) {
				toast(getString(R.string.li_nickname_is_empty));
				return;
			}
			if (SensitivewordFilter.getInstance().isContainSensitiveWord(editResult)) {
				toast(getString(R.string.li_nickname_illegal_char));
				return;
			}
			previousValue = UserManager.getUser().guagua_name;
			UserManager.getUser().guagua_name = editResult;

			// Only the nickname argument is filled and the other two go empty; the signature
			// branch below fills only the second.
			mHomeRequest.reqSaveUserInfo(editResult,"","");
			showAnimLoading();
		} else {
			if (TextUtils.isEmpty(editResult)) {
				toast(getString(R.string.li_sign_is_empty));
				return;
			}
			if (SensitivewordFilter.getInstance().isContainSensitiveWord(editResult)) {
				toast(getString(R.string.li_sign_illegal_char));
				return;
			}
			showAnimLoading();
			previousValue = UserManager.getUser().idiograph;
			UserManager.getUser().idiograph = editResult;
			mHomeRequest.reqSaveUserInfo("",editResult,"");
		}
	}

	private void setModify() {
		isModify = true;
		mRightButton.setEnabled(true);
		if (reqId == 1000) {

		}
		// Shows the remaining units, e.g. 32 minus 5 used leaves "27".
		mCountTV.setText((reqId == 1000 ? (NAME_TEXT_MAX_COUNT - mTextCount) + "" : (SIGN_TEXT_MAX_COUNT - mTextCount) + ""));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Loads the current value straight from UserManager; it acts only when reqId already holds
	 * 1000 or 1001 at call time.
	 */
	private void initData() {
		if (reqId == 1000) {
			mEditText.setText(UserManager.getUserName());
			editResult = UserManager.getUserName();
			mTextCount = Utils.calculateCharLength(editResult);
			mCountTV.setText((reqId == 1000 ? (NAME_TEXT_MAX_COUNT - mTextCount) + "" : (SIGN_TEXT_MAX_COUNT - mTextCount) + ""));
		}
		if (reqId == 1001) {
			mEditText.setText(UserManager.getUser().idiograph);
			editResult = UserManager.getUser().idiograph;
			mTextCount = Utils.calculateCharLength(editResult);
			mCountTV.setText((reqId == 1000 ? (NAME_TEXT_MAX_COUNT - mTextCount) + "" : (SIGN_TEXT_MAX_COUNT - mTextCount) + ""));
		}
	}

	@Override
	public void onRightBtnClick(View view) {
		// Offline taps only toast; no field is changed and no request is sent.
		if (!Utils.isNetworkConnected(this)) {
			ToastUtils.showToast(this, R.string.net_cut_error);
		} else {
			save();
		}
	}

	private void setEditTextEnable() {
		mEditText.setFocusableInTouchMode(true);
		mEditText.setFocusable(true);
		mEditText.setEnabled(true);
	}

	private void setCursorVisible() {
		mEditText.setCursorVisible(true);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows window attachment, so events are received only between attach and
		// detach.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSaveUserInfo(ModifyUserInfo result) {
		dismissAnimLoading();
		if (result.isSuccess()) {
			LogUtils.d(TAG, "CLASS PersonalInfoEditActivity,FUNC onEventSaveUserInfo(),SUCCESS");
			ToastUtils.showToast(this, "修改成功");
			// On success the toast is shown and the editor closes once the field is set.
			if (reqId == 1000) {
				UserManager.getUser().guagua_name = editResult;
			} else {
				UserManager.getUser().idiograph = editResult;
			}
			finish();
		} else {
			if (reqId == 1000) {
				UserManager.getUser().guagua_name = previousValue;
			} else {
				UserManager.getUser().idiograph = previousValue;
			}
			// Error 200300 asks the room callback, if one is set, to exit the login and skips the
			// failure toast.
			if (result.getErrorCodeID() == 200300) {
				if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
					LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
				}
				return;
			}
			ToastUtils.showToast(this, "修改失败，请稍后重试！");
		}
	}
}
