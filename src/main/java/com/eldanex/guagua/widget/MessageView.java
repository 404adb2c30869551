/*
 * Chat input bar for a live room: it inflates a bar with a text box, a hold-to-talk button, an
 * emoji pager, a recipient picker and a highlight toggle, and sends text through RoomManager's
 * chat sender while echoing it locally through RoomFacade. setActivity and setSendCountDownTimer
 * must be called before touch handling starts, because the voice and input handlers use both
 * without null checks. Touches, picker choices and show all call resetAutoHide, which sets the bar
 * to full opacity through setTranslucent and applyAlpha and then calls scheduleHide. The
 * publicChat flag set by the highlight toggle decides the highlight flag on direct messages and
 * which activity page is shown.
 */
package com.eldanex.guagua.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.model.BannerItem;
import com.eldanex.commerce.facade.RoomFacade;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.commerce.manager.MessageBarManager;
import com.eldanex.commerce.manager.SendCountDownTimer;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.room.RoomState;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.mic.MicState;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.modules.util.ToastUtil;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.ui.GImageButton;

import java.util.ArrayList;

public class MessageView extends LinearLayout implements View.OnClickListener {

	public int selectedIndex = -1;

	public boolean autoHide = false;

	/**
	 * Set to true by show and to false when the emoji panel is opened.
	 */
	boolean hideAllowed = true;
	boolean hidden = false;
	boolean faceShown = false;
	/**
	 * Wall-clock time of the latest scheduleHide call; resetAutoHide and startAutoHide both go
	 * through scheduleHide.
	 */
	long lastActionTime = 0;

	private Handler handler = new Handler();

	Context context;

	public View tipView;
	public TextView tipText;
	public View voiceTipView;
	public ImageView voiceTipImage;

	public View recordTipView;

	TextView allText;
	// 表情ViewPager
	private FaceViewPager facePager;
	// 表情面板
	LinearLayout faceLayout;
	// 存放小圆点的布局
	LinearLayout dotsLayout;

	private ImageView switchImage;

	public ImageView faceIcon;
	private ImageView moreIcon;

	public ViewGroup messageContainer;
	public TextView messageText;
	public ViewGroup rootContainer;

	public Button voiceButton;

	private GButton sendButton;

	private GButton speakButton;

	private GImageButton animatedButton;

	public PopupWindow popupWindow;

	CheckBox publicCheck;
	private TextView publicLabel;

	/**
	 * Last opacity applied by setTranslucent, 0 to 255. It starts at 0, so the first resetAutoHide
	 * (0xFF) always differs and is applied.
	 */
	public int alpha;
	public TextView hintText;
	public RelativeLayout container;
	public EditText inputEdit;
	private View inputLayout;
	private View toolbar;

	SendCountDownTimer sendCountDownTimer;

	private UserSelector userPicker;

	/**
	 * These defaults equal what setTranslucent(0xFF) computes, so the first full-opacity call
	 * leaves colours unchanged.
	 */
	int textColor = 0xFF000000;
	int hintColor = 0xFF808080;

	private RoomActivity activity;

	/**
	 * Highlight state, toggled by the check box or its label. It is sent as the highlight flag on
	 * direct messages and reloaded from RoomState in show.
	 */
	private boolean publicChat;

	private ArrayList<OnTranslucentStateChangedListener> translucentListeners = new ArrayList<MessageView.OnTranslucentStateChangedListener>();

	public MessageView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor builds the bar. The single-argument one leaves every view field null.
	 */
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.view_message_bar,
				this);
		tipView = LayoutInflater.from(context).inflate(
				R.layout.view_volume_tip, null);
		tipText = (TextView) tipView.findViewById(R.id.textView_record_tip);
		voiceTipView = LayoutInflater.from(context).inflate(
				R.layout.view_volume_room_tip, null);
		voiceTipImage = (ImageView) voiceTipView
				.findViewById(R.id.click_record_voice_img);
		recordTipView = LayoutInflater.from(context).inflate(
				R.layout.view_volume_record_voice_tip, null);

		allText = (TextView) findViewById(R.id.allText);
		facePager = (FaceViewPager) findViewById(R.id.view_pager_words);
		faceLayout = (LinearLayout) findViewById(R.id.faceLayout);
		dotsLayout = (LinearLayout) findViewById(R.id.dots_ll);
		switchImage = (ImageView) findViewById(R.id.room_switch_img);
		faceIcon = (ImageView) findViewById(R.id.room_smile_img);
		moreIcon = (ImageView) findViewById(R.id.room_more_img);
		messageContainer = (ViewGroup) findViewById(R.id.message_container);
		messageText = (TextView) findViewById(R.id.message_content);
		messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
		rootContainer = (ViewGroup) findViewById(R.id.room_rl_content);
		voiceButton = (Button) findViewById(R.id.voice_speak_btn);
		sendButton = (GButton) findViewById(R.id.room_send_btn);
		speakButton = (GButton) findViewById(R.id.active_input_right);
		animatedButton = (GImageButton) findViewById(R.id.gimageButton_start_record);
		publicCheck = (CheckBox) findViewById(R.id.highLight_check);
		publicLabel = (TextView) findViewById(R.id.highLight_textview_light);
		hintText = (TextView) findViewById(R.id.textview_hint);
		inputEdit = (EditText) findViewById(R.id.et_chat_input);
		inputLayout = (View) findViewById(R.id.inputLayout);
		toolbar = (View) findViewById(R.id.toolbar);
		setupViews();
		faceIcon.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		allText.setOnClickListener(this);
		switchImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		animatedButton.setOnClickListener(this);
		publicCheck.setOnClickListener(this);
		publicLabel.setOnClickListener(this);
		facePager.setOnPageChangeListener(pageChangeListener);

		userPicker = new UserSelector(getContext(), 1);
		userPicker.setChooseUserListener(chooseUserListener);
		// 按住说话的触摸事件
		voiceButton.setOnTouchListener(new OnTouchListener() {

			// Hold-to-talk: DOWN starts recording and the tip animation, MOVE checks for a cancel
			// swipe, and UP or CANCEL sends or drops the clip. Every event first reports activity
			// to the room activity.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activity.onActionOccur();
				int action = event.getAction();
				switch (action) {
				// Any volume tip that is still showing from an earlier recording is stopped before
				// the new tip view is shown.
				case MotionEvent.ACTION_DOWN:
					BannerItem.isRecording();// 录音中
					if (activity.isVoiceRecording()) {
						activity.stopShowVolume();
					}
					tipText.setText("手指上滑，取消发送");
					activity.showVolume(tipView);
					activity.onPressVoiceBtn();// 开始录音并更改音量
					voiceTipImage
							.setImageResource(R.drawable.record_voice_animation_room);
					AnimationDrawable anim2 = (AnimationDrawable) voiceTipImage
							.getDrawable();
					// If the tip animation is already running, the touch is consumed at once and
					// the animation is not restarted.
					if (anim2.isRunning()) {
						return true;
					}
					anim2.start();
					break;
				case MotionEvent.ACTION_MOVE: {
					if (activity.isRecording()) {// 正在录音中
						// getY is relative to the button, so a value below -30 means the finger is
						// more than 30 px above its top edge. The tip switches to cancel mode and
						// the clip will not be sent. Moving back resets it.
						if (event.getY() < -30) {// 手指上滑手势取消录制
							tipText.setText("取消发送");
							activity.finish_hd_left();// 语音视频不发送
						} else {
							tipText.setText("手指上滑，取消发送");
							activity.finish_hd();// 恢复播放音量
						}
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				// isRecording is read before finish_hd and onReleaseVoiceBtn run, so cleanup and
				// the send decision both see the state as it was at release.
				case MotionEvent.ACTION_UP: {
					activity.onCleanRecord(activity.isRecording());// 清除变声音量
					activity.onSendVoiceMSG(activity.isRecording());// 根据变量标志判断是否发送音频消息
					activity.finish_hd();// 恢复音量
					activity.onReleaseVoiceBtn();// 弹回按钮
					// The send button returns only when BannerItem reports neither recording nor
					// preparing. Otherwise the animated record button stays up.
					if (!BannerItem.isRecording()
							&& !BannerItem.isPreparing()) {
						showSendButton();
					}
					break;
				}
				}
				// The count-down timer decides whether this touch is consumed. When it returns
				// false, later events of the gesture may not reach this listener.
				return sendCountDownTimer.isShowSend();// 按住
			}
		});

		// 点击输入框隐藏表情;可发消息
		inputEdit.setOnTouchListener(new OnTouchListener() {

			// Touching the box closes the emoji panel. On finger-up with text present, the send
			// button is enabled.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activity.onActionOccur();
				hideFace();
				if (event.getAction() == MotionEvent.ACTION_UP
						&& inputEdit.getText().length() != 0) {
					sendButton.setEnabled(true);
				}
				// Returning false lets the EditText still handle the touch for cursor placement
				// and the keyboard.
				return false;
			}
		});

		// 输入框焦点变化
		inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				activity.onActionOccur();
				if (hasFocus) {
					inputEdit.getText();
				}
			}
		});

		this.resetAutoHide();
	}

	/**
	 * Walks the view tree and applies one opacity value to it. The skipped views return before the
	 * child loop, so their whole subtrees keep their look. EditText and Button are tested before
	 * TextView because both are TextView subclasses and need their own branch. A CheckBox, being a
	 * Button, takes the Button branch.
	 */
	private void applyAlpha(View v, int alpha) {
		// 这些控件不参与透明度变化
		if (v == speakButton || v == toolbar || v == faceLayout
				|| v == hintText || v == animatedButton) {
			return;
		}
		if (v instanceof EditText) {
			((EditText) v).getHintTextColors();
			((EditText) v).setTextColor(textColor);
			((EditText) v).setHintTextColor(hintColor);
		} else if (v instanceof Button) {
			((Button) v).setTextColor(textColor);
		} else if (v instanceof ImageView) {
			((ImageView) v).setAlpha(alpha);
		} else if (v instanceof TextView) {
			((TextView) v).setTextColor(textColor);
		}
		if (v.getBackground() != null) {
			v.getBackground().setAlpha(alpha);
		}
		// The recursion reaches every descendant, so one call on this view fades the whole bar
		// except the excluded subtrees.
		if (v instanceof ViewGroup) {
			for (int i = 0, count = ((ViewGroup) v).getChildCount(); i < count; i++) {
				applyAlpha(((ViewGroup) v).getChildAt(i), alpha);
			}
		}
	}

	private InputFilter filter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dstop) {

			return source;
		}
	};

	// 选择发送对象后回调
	private ChooseUserListener chooseUserListener = new ChooseUserListener() {

		// Runs after the user picker reports a choice: it closes the picker popup and updates the
		// recipient label.
		@Override
		public void onSelectIndex(int index,
				RoomUser user) {
			resetAutoHide();
			if (userPicker != null && userPicker.popupWindow != null) {
				userPicker.popupWindow.dismiss();
			}
			// A null user and index 0 both show the everyone label with the plain background. Any
			// other index shows the chosen user's name on the highlighted background.
			if (user == null) {
				allText.setBackgroundResource(R.drawable.bg_room_all_person);
				allText.setText(R.string.room_send_all_person_public);
			} else if (index == 0) {
				allText.setBackgroundResource(R.drawable.bg_room_all_person);
				allText.setText(R.string.room_send_all_person_public);
			} else {
				allText.setBackgroundResource(R.drawable.bg_room_all_person_choose);
				allText.setText(user.name);
			}
		}
	};

	/**
	 * Called once from the constructor to set defaults and build one indicator dot per emoji page.
	 */
	private void setupViews() {
		inputEdit.setFilters(new InputFilter[] { filter });
		allText.setText("大家");
		publicChat = false;
		publicCheck.setChecked(publicChat);
		voiceButton.setText("按住说话");
		facePager.setEditText(inputEdit);
		// 初始化底部小点
		int count = facePager.getPageCount();
		for (int i = 0; i < count; i++) {
			ImageView dotsImage = new ImageView(getContext());
			// getDimension returns pixels as a float, and the cast truncates it. A 7.5 px
			// dimension becomes 7.
			int cW = (int) GuaGuaApplication.getInstance()
					.getResources()
					.getDimension(
							R.dimen.voice_magic_emoji_layout_dots_image_width);
			int cM = (int) GuaGuaApplication.getInstance()
					.getResources()
					.getDimension(
							R.dimen.voice_magic_emoji_layout_dots_image_margin);
			// The dot is square, cW by cW, with the same margin on all four sides.
			LayoutParams lp = new LayoutParams(cW, cW);
			lp.setMargins(cM, cM, cM, cM);
			dotsImage.setLayoutParams(lp);
			// 第一个点高亮，其余为灰色
			if (i == 0) {
				dotsImage.setBackgroundResource(R.drawable.empty_point_hightlight);
			} else {
				dotsImage.setBackgroundResource(R.drawable.empty_point);
			}
			// 添加到LinearLayout,通过索引
			dotsLayout.addView(dotsImage, i);
		}
		// When the bar is built while BannerItem reports recording or preparing, the speak button
		// is swapped for the animated record button with its animation running, so the bar matches
		// that state.
		if (LoginStore.isLoggedIn()) {
			if (BannerItem.isSupported()) {
				if (BannerItem.isEnabled()) {
					if (BannerItem.isRecording() || BannerItem.isPreparing()) {
						speakButton.setVisibility(View.GONE);
						animatedButton = (GImageButton) findViewById(R.id.gimageButton_start_record);
						animatedButton.setVisibility(View.VISIBLE);
						AnimationDrawable animationDrawable = (AnimationDrawable) animatedButton
								.getDrawable();
						animationDrawable.start();
					}
				}
			}
		}
	}

	public final EditText getInputEdit() {
		return inputEdit;
	}

	public final void scheduleHide(final int delay) {
		lastActionTime = System.currentTimeMillis();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (delay > 0
						&& System.currentTimeMillis() - lastActionTime < delay)
					return;
			}
		}, delay);
	}

	// 透明度变化监听
	private class OnTranslucentStateChangedListener {
		protected void onRelease() {

		}

		protected void onTranslucentChanged(int alphaValue) {

		};
	}

	/**
	 * Shows the bar with a 200 ms slide-in. With focus set, the bar is switched from voice mode to
	 * text mode first and the keyboard is opened. A non-null user is preselected as recipient.
	 */
	public final void show(RoomUser user, boolean focus) {
		publicChat = RoomState.publicChat;
		hideAllowed = true;
		publicCheck.setChecked(publicChat);
		if (focus) {
			if (voiceButton.getVisibility() == View.VISIBLE) {
				voiceButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				switchImage.setImageResource(R.drawable.m_room_input_bottom_bar_voice_icon_normal);
			}
			LogUtils.debug("MessageView",
					"MessageView txtMsg focus:" + inputEdit.requestFocus());
			ScreenUtils.showSoftInput(getContext());
		}
		faceLayout.setVisibility(View.GONE);
		if (user != null) {
			userPicker.setSelectedUser(user);
		}
		// The show animation is loaded once and reused. The exit animation in hideWithAnimation is
		// loaded again on every call.
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(
					GuaGuaApplication.getInstance(),
					R.anim.msglayout_bottom_top_enter);
			showAnimation.setDuration(200);
			showAnimation.setAnimationListener(null);
		}
		setVisibility(View.VISIBLE);
		startAnimation(showAnimation);
		resetAutoHide();
	}

	/**
	 * Sends content to a recipient. toUserType 2 picks the first suitable mic holder. Any other
	 * value uses the picker's selection, and only 0 clears the input box afterwards. Every
	 * exception is logged and swallowed, so callers get no failure signal.
	 */
	public final void sendMessage(String content, int toUserType) {
		LogUtils.debug("MessageView", "send()1: recharge_fail, ask for help!");
		try {
			RoomUser user = null;
			if (toUserType == 2) {
				LogUtils.debug("MessageView",
						"send()2: recharge_fail, ask for help!");

				MicState[] micStates;
				micStates = RoomManager.getInstance().getMicStates();

				if (micStates != null) {
					// Slot 0 is skipped. The first later slot with a user and a userId below
					// 100000 becomes the recipient. Slots with higher ids are passed over.
					for (int i = 1; i < micStates.length; i++) {
						MicState state = micStates[i];
						if (state != null
								&& (state != null && state.user != null)) {
							LogUtils.debug("MessageView", state.userId + "??");
							if (state.userId < 100000) {
								user = new RoomUser(
										state.user.id, state.user.name);
								break;
							} else {
								continue;
							}
						}
					}
				}
				// If no slot qualifies, the method returns without a toast or tip.
				if (user == null) {
					LogUtils.debug("MessageView",
							"send()4: recharge_fail, ask for help!");
					return;
				}
			} else {
				user = userPicker.getSelectedUser();
			}

			// Offline gives a no-network toast. Online, nothing is sent for a null user, an empty
			// content or a null activity.
			if (ScreenUtils.isNetworkAvailable(getContext())) {
				if (user != null && !TextUtils.isEmpty(content)) {
					LogUtils.debug("MessageView", "btnSendMsg:" + content);
					if (activity != null) {
						// 房间禁言，醒目消除特权不受影响
						if (!RoomManager.getInstance().chatConfig.isPublicChatOpen()) {

							// While the room's public channel is closed, only highlighted sends
							// (publicChat true) get through. The others get a tip and stop here.
							if (!publicChat) {// 公共频道不允许发言

								RoomFacade.getInstance().showTip(
										"消息发送失败，房间的公聊频道已经关闭");
								return;
							}
						}
						// A user banned from text gets a tip, and nothing is sent.
						RoomUser self = RoomManager.getInstance().findUser(
								RoomManager.getInstance().selfUser.id);// 自己是否被单禁
						if (self != null && self.isTextBanned()) {
							// 用户已被禁言
							RoomFacade.getInstance().showTip(
									"消息发送失败，您已被管理员禁止了文字发言的权利");
							return;
						}
						// Recipient id 0 is everyone. That path always sends and echoes with the
						// highlight flags off, whatever publicChat holds.
						if (user.id == 0) {// 发公开消息
							RoomManager.getInstance().getChatSender()
									.sendText(user.id, content, false);// 醒目打开或关闭都可以发
							RoomFacade.getInstance().addChatMessage(RoomManager.getInstance().selfUser,
									user, content, false, false);
						} else {// 单聊
							// For toUserType 2 this assigns the field itself, so publicChat
							// remains true for later sends until the toggle changes it.
							if (toUserType == 2) {// 答疑默认为公聊
								publicChat = true;
							}
							RoomManager.getInstance()
									.getChatSender()
									.sendText(user.id, content,
											publicChat);
							RoomFacade.getInstance().addChatMessage(RoomManager.getInstance().selfUser,
									user, content, publicChat,
									publicChat);
						}
					}

					// Only a send from the send button (type 0) clears the input. Other callers
					// keep the text.
					if (toUserType == 0)
						inputEdit.setText("");
				}
			} else {
				ToastUtil.show(getContext(),
						R.string.room_toast_no_net);
			}

		} catch (Exception e) {
			LogUtils.error("MessageView", e.toString());
		}
	}

	public final void joinRoom() {
		// Registers this bar with the room activity on the MessageBarManager singleton.
		MessageBarManager.getInstance().attach(activity, this);
	}

	/**
	 * Sets the opacity of the whole bar, 0 to 255. A value equal to the current one is only
	 * logged.
	 */
	public final void setTranslucent(int value) {
		if (this.alpha == value) {
			LogUtils.info("MessageView", value + "AutoTranslucent alaph equal");
		} else {
			// The alpha moves into the top byte. For 0xFF, textColor is 0xFF000000 (opaque black)
			// and hintColor is 0xFF808080. For 0x80 they become 0x80000000 and 0x80808080.
			textColor = 0xFFFFFFFF & (value << 24);
			hintColor = 0x808080 | (value << 24);
			applyAlpha(this, value);
			alpha = value;
			notifyTranslucentListeners();
			LogUtils.info("MessageView", "AutoTranslucent setAlaph " + value);
		}
	}

	/**
	 * Called on every touch, picker choice and show: the bar returns to full opacity and
	 * scheduleHide(5000) is called.
	 */
	public final void resetAutoHide() {
		setTranslucent(0xFF);
		scheduleHide(5000);
	}

	/**
	 * index must be a valid slot in RoomManager's mic state array, and that slot must be non-null.
	 * An empty seat maps to a user with id 0, which sendMessage treats as everyone.
	 */
	public final void selectUser(int index) {
		LogUtils.debug("MessageView", "setMacIndex index:" + index);
		userPicker.micIndex = index;
		MicState micState = RoomManager.getInstance()
				.getMicStates()[userPicker.micIndex];
		RoomUser user = micState.user == null ? new RoomUser(
				0, "大家")
				: new RoomUser(micState.user.id,
						micState.user.name);
		userPicker.setSelectedUser(user);
	}

	/**
	 * Moves focus to the input box's parent instead of calling super, making that parent focusable
	 * first so requestFocus can take it. The switch to voice mode uses this.
	 */
	@Override
	public void clearFocus() {
		ViewGroup parent = (ViewGroup) inputEdit.getParent();
		parent.setFocusable(true);
		parent.setFocusableInTouchMode(true);
		parent.requestFocus();
	}

	public final void startAutoHide() {
		scheduleHide(5000);
	}

	private void notifyTranslucentListeners() {
		synchronized (translucentListeners) {
			for (OnTranslucentStateChangedListener listener : translucentListeners) {
			}
		}
	}

	private Animation showAnimation;

	/**
	 * Closes the emoji panel, then slides the bar out over duration ms and sets it GONE when the
	 * animation ends. Any open picker popup is dismissed immediately, not after the animation.
	 */
	public final void hideWithAnimation(int duration) {
		faceIcon.setImageResource(R.drawable.m_room_input_bottom_bar_more_normal);
		faceLayout.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(
				GuaGuaApplication.getInstance(),
				R.anim.msglayout_top_bottom_exit);
		anim.setDuration(duration);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}
		});
		startAnimation(anim);
		UserSelector picker = userPicker;
		if (picker.popupWindow != null) {
			picker.popupWindow.dismiss();
		}
	}

	public final int getOffHeight() {
		LogUtils.info("MessageView",
				"the off height is:" + inputLayout.getMeasuredHeight());
		// This is the input row's measured height plus 10 dp. Before the first measure pass it is
		// just 10 dp. For example, 96 px at density 2 gives 96 + 20 = 116.
		return inputLayout.getMeasuredHeight() + ScreenUtils.dipToPx(context, 10);
	}

	/**
	 * Swaps the animated record button back for the speak button and stops its frame animation if
	 * running. The record button's drawable must be an AnimationDrawable, or the cast throws.
	 */
	public final void showSendButton() {
		speakButton.setVisibility(View.VISIBLE);
		animatedButton.setVisibility(View.GONE);
		AnimationDrawable animationDrawable = (AnimationDrawable) animatedButton
				.getDrawable();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	/**
	 * Applies the same idle check as finger-up on the voice button before restoring the speak
	 * button.
	 */
	public final void resetRecordButton() {
		if (!BannerItem.isRecording()
				&& !BannerItem.isPreparing()) {
			showSendButton();
		}
	}

	/**
	 * 判断表情是否显示;
	 */
	public final boolean isFaceShown() {
		return faceLayout.getVisibility() == View.VISIBLE;
	}

	/** 只判断弹出,显示变换的问题在onclick事情里面有处理 */
	public final void hideFace() {
		if (faceLayout.getVisibility() == View.VISIBLE) {
			faceIcon.setImageResource(R.drawable.m_room_input_bottom_bar_more_normal);
			faceLayout.setVisibility(View.GONE);
		}
	}

	public final UserSelector getUserPicker() {
		return userPicker;
	}

	public void setActivity(Activity activity) {
		// The cast requires a RoomActivity. Any other Activity throws ClassCastException.
		this.activity = (RoomActivity) activity;
	}

	public void setSendCountDownTimer(
			SendCountDownTimer sendCountDownTimer) {
		this.sendCountDownTimer = sendCountDownTimer;
	}

	/** 表情ViewPager切换变换显示点的背景 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// setupViews creates one dot per page, so child index i matches page i. The selected
		// page's dot is highlighted and all others are reset to grey.
		@Override
		public void onPageSelected(int index) {
			for (int i = 0, count = dotsLayout.getChildCount(); i < count; i++) {
				if (i != index) {
					((ImageView) dotsLayout.getChildAt(i))
							.setBackgroundResource(R.drawable.empty_point);
				} else {
					((ImageView) dotsLayout.getChildAt(index))
							.setBackgroundResource(R.drawable.empty_point_hightlight);
				}
			}
		}
	};

	public static void release() {
		// Static entry point that forwards to MessageBarManager's release.
		MessageBarManager.getInstance().release();
	}

	/**
	 * On DOWN, ancestors are asked not to intercept the gesture. On UP the request is cleared.
	 * Every intercepted event also resets auto-hide.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			requestDisallowInterceptTouchEvent(false);
			break;
		}
		resetAutoHide();
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Dispatches taps on the bar's controls by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择发送人
		case R.id.allText:
			if (userPicker != null) {
				faceShown = true;
				allText.setBackgroundResource(R.drawable.ripple_room_all_person);
				if (faceLayout.getVisibility() == View.VISIBLE) {
					userPicker.show(v, publicChat ? false : true);
				} else {
					userPicker.show(v, publicChat ? false : true);
				}
			}
			break;
		// 醒目
		case R.id.highLight_check:
		case R.id.highLight_textview_light:
			RoomUser user = userPicker.getSelectedUser();
			// Flips publicChat, then shows activity page 1 when highlight is on and page 0 when it
			// is off.
			publicChat = !publicChat;
			publicCheck.setChecked(publicChat);

			if (!publicCheck.isChecked()) {
				if (activity.viewPager.getCurrentItem() != 0) {
					activity.viewPager.setCurrentItem(0);
				}

			} else {
				if (activity.viewPager.getCurrentItem() != 1) {
					activity.viewPager.setCurrentItem(1);
				}
			}

			// Turning highlight on while everyone (id 0) is the recipient re-selects from mic slot
			// 0 through selectUser.
			if (publicChat && user != null && user.id == 0) {
				selectUser(0);
			}
			break;
		case R.id.room_more_img:
			MessageBarManager.getInstance().showMoreMenu();
			break;
		// 自定义按钮 开始录音
		case R.id.active_input_right:
			if (activity != null) {
				activity.onClick(speakButton);
			}
			break;
		// 自定义按钮 先显示动画
		case R.id.gimageButton_start_record:
			if (activity != null) {
				activity.onClick(speakButton);
			}
			break;
		// 切换语音输入与文字输入
		case R.id.room_switch_img:
			// A logged-out user gets the login tip, and the input mode stays unchanged.
			if (!LoginStore.isLoggedIn()) {// 未登录
				RoomFacade.getInstance().showLoginTip(getContext(),
						"底部发消息");
				return;
			}
			ScreenUtils.hideSoftInput(inputEdit, context);
			hideFace();
			// A GONE voice button means text mode, so this branch switches to voice: the button
			// slides in from the right edge while the input row fades out over 500 ms.
			if (voiceButton.getVisibility() == View.GONE) {
				PageStatistics.onEvent(context, "InputTypeSwitchClick",
						"切换语音按钮点击");
				clearFocus();
				switchImage.setImageResource(R.drawable.room_keyboard_btn);
				// The animations are built on first use with the width at that moment and then
				// reused, so a later width change does not update them. The voice button is made
				// visible before its slide-in starts.
				if (voiceInAnim == null) {
					voiceInAnim = new TranslateAnimation(getWidth(), 0, 0, 0);
					voiceInAnim
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									voiceButton.setVisibility(View.VISIBLE);
								}
							});

					voiceInAnim.setDuration(500);
				}
				voiceButton.setVisibility(View.VISIBLE);
				voiceButton.setAnimation(voiceInAnim);
				voiceButton.startAnimation(voiceInAnim);
				if (voiceFadeOut == null) {
					voiceFadeOut = new AlphaAnimation(1.f, 0.f);
					voiceFadeOut.setDuration(500);
				}
				inputLayout.setAnimation(voiceFadeOut);
				inputLayout.startAnimation(voiceFadeOut);
			} else {
				PageStatistics.onEvent(context, "InputTypeSwitchClick",
						"切换输入按钮点击");
				switchImage
						.setImageResource(R.drawable.m_room_input_bottom_bar_voice_icon_normal);
				// This switches back to text: the voice button slides out to the right and is set
				// GONE at the end, the input row fades in, and the keyboard opens with focus on
				// the box.
				if (textInAnim == null) {
					textInAnim = new TranslateAnimation(0, getWidth(), 0, 0);
					textInAnim
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									voiceButton.setVisibility(View.GONE);
								}
							});
					textInAnim.setDuration(500);
				}
				voiceButton.setAnimation(textInAnim);
				voiceButton.startAnimation(textInAnim);

				if (textFadeIn == null) {
					textFadeIn = new AlphaAnimation(0.f, 1.f);
					textFadeIn.setDuration(500);
				}
				inputLayout.setAnimation(textFadeIn);
				inputLayout.startAnimation(textFadeIn);
				ScreenUtils.showSoftInput(context);
				inputEdit.requestFocus();
			}
			break;
		// 显示隐藏表情
		case R.id.room_smile_img:
			// This only opens the panel. A tap while it is open does nothing here; hideFace closes
			// it from other paths.
			if (faceLayout.getVisibility() == View.GONE) {
				hideAllowed = false;
				ScreenUtils.hideSoftInput(inputEdit, getContext()); // loseFocus
				if (!LoginStore.isLoggedIn()) {// 未登录
					RoomFacade.getInstance().showLoginTip(getContext(),
							"底部发消息");
				} else {
					// The panel appears 200 ms after the keyboard hide is requested, not at once.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							faceLayout.setVisibility(View.VISIBLE);
						}
					}, 200);
				}
			}
			break;

		case R.id.room_send_btn:// 聊天内容发送
			ScreenUtils.hideSoftInput(inputEdit, getContext()); // loseFocus
			hideFace();
			if (!LoginStore.isLoggedIn()) {// 未登录
				RoomFacade.getInstance().showLoginTip(getContext(),
						"底部发消息");
			} else {
				// Whitespace-only input gets a toast. Otherwise the untrimmed text is sent as type
				// 0, which clears the box.
				if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
					ToastUtil.showText(context, "输入不能为空");
				} else {
					sendMessage(inputEdit.getText().toString(), 0);
				}
			}
			break;
		}

	}

	/**
	 * Built lazily on the first switch and then reused.
	 */
	private TranslateAnimation voiceInAnim;
	private TranslateAnimation textInAnim;
	private AlphaAnimation textFadeIn;
	private AlphaAnimation voiceFadeOut;

}
