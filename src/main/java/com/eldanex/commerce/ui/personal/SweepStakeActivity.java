/*
 * Runs a lottery screen: a ring of slot and tick images in a list header, marquee animations
 * ticked by GifTicker, a countdown timer, sound effects and a two-tab list of records below.
 * onCreate wires the views, registers balance, ticket and winner listeners on the shared event bus
 * and asks MissionRequest for lottery info and records. startDraw checks login and coins, sets
 * canInteract false, requests a draw and adds a DrawAnimationCallback; updateTickSpeed paces it
 * from counters that resetState sets. postDrawResult posts DrawResultRunnable to the main handler.
 * onDestroy releases the audio players, unregisters the three bus listeners, removes the animation
 * callbacks and cancels the timer.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.LotteryRecordAdapter;
import com.eldanex.commerce.adapter.LotteryTabAdapter;
import com.eldanex.commerce.model.LotteryInfo;
import com.eldanex.commerce.model.LotteryRecord;
import com.eldanex.commerce.model.PromotionInfo;
import com.eldanex.commerce.net.request.MissionRequest;
import com.eldanex.commerce.ui.BaseActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.commerce.util.UserInfoRefresher;
import com.eldanex.lib.gif.GifCallback;
import com.eldanex.lib.gif.GifTicker;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.player.RtpMobilePlayer;

import java.util.ArrayList;
import java.util.List;

public class SweepStakeActivity extends BaseActivity implements View.OnClickListener {
	BaseAdapter adapterData;
	int animationStep;
	int animationChangeSpeed = 1;
	int animationChangeStep = 0;
	int animationTickFreq = 1;
	Handler handler;
	GifCallback gifAnimation;
	ImageView[] bottomBorderSlots;
	ImageView[] leftRightBorderSlots;
	ImageView[] topBorderSlots;
	BaseAdapter winnerAdapter;
	List<LotteryRecord> shopList;
	private LinearLayout headerLayout;
	MissionRequest lotteryApi;
	private BalanceListener balanceListener;
	private TicketListener ticketListener;
	private WinnerListener winnerListener;
	private GifCallback gifListener;
	LotteryInfo lotteryInfo;
	boolean isDrawing = false;
	private TextView coinText;
	private TextView ticketText;
	CountDownTimer timer;
	private Button drawButton;
	private Button ruleButton;
	private TextView timerText;
	SoundPool soundPool;
	int soundTick;
	int soundWin;
	int tickCount;
	boolean stopAnimation = false;
	/**
	 * stepSize grows by firstStepSize on each updateTickSpeed call and is compared with tickFreq;
	 * resetState starts them at 0, 2 and 10.
	 */
	int stepSize;
	int firstStepSize;
	int tickFreq;
	ListView listView;
	private MediaPlayer player;
	Context context;
	private boolean isFromRoomStart;

	/**
	 * Any running timer is cancelled first, so this method never leaves two DrawCountDownTimers
	 * running at once.
	 */
	void restartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new DrawCountDownTimer(this);
		timer.start();
	}

	// slows the marquee down once the accumulated step passes the current tick frequency
	void updateTickSpeed() {
		// After resetState (0, 2, 10) the sums are 2, 4, ... 12, so the sixth call passes 10,
		// resets stepSize and raises tickFreq to 11; the next post again takes six calls (12 >
		// 11), then seven. Once stopAnimation is set, the short-circuit leaves stepSize untouched.
		if (!stopAnimation && (stepSize += firstStepSize) > tickFreq) {
			stepSize = 0;
			tickFreq++;
			handler.post(new TickSpeedRunnable(this));
		}
	}

	void postDrawResult() {
		// Posting through handler, created in onCreate, runs DrawResultRunnable on the main
		// thread.
		handler.post(new DrawResultRunnable(this));
	}

	/**
	 * Not logged in offers sign-in or later; logged in with drawnTimes 0 shows the description of
	 * prizeMap entry "100" with charge and later buttons; otherwise that description with only a
	 * later button. When logged in, lotteryInfo and that entry must be non-null.
	 */
	void showPrizeDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("提示");
		if (!LoginStore.isLogin()) {
			builder.setMessage(R.string.tip_sign_in_draw);
			builder.setPositiveButton(R.string.go_sign_in, new SignInClickListener(this));
			builder.setNegativeButton(R.string.btn_play_more_later, new LaterClickListener(this));
		} else if (lotteryInfo.drawnTimes == 0) {
			builder.setMessage(lotteryInfo.prizeMap.get("100").description);
			builder.setPositiveButton(R.string.go_charge, new ChargeClickListener(this));
			builder.setNegativeButton(2131165503, new LaterClickListener(this));
		} else {
			builder.setMessage(lotteryInfo.prizeMap.get("100").description);
			builder.setNegativeButton(2131165503, new LaterClickListener(this));
		}
		builder.show();
	}

	void selectLeftTab() {
		// Removes the footer, sets rightTabActive, gives leftTab the highlighted look and shows
		// winner data if present, else a LotteryTabAdapter over adapterData2 with true.
		listView.removeFooterView(footerView);
		rightTabActive = true;

		leftTab.setBackgroundResource(R.drawable.lottery_tab_right_hi);
		leftTab.setTextColor(0xFF000000);
		rightTab.setBackgroundResource(R.drawable.lottery_tab_left);
		rightTab.setTextColor(0xFF888888);

		if (winnerAdapter != null) {
			listView.setAdapter(winnerAdapter);
			// shopList must be non-null whenever winnerAdapter is set, because showWinnerFooter
			// reads its size.
			showWinnerFooter(shopList);
		} else {
			listView.setAdapter(new LotteryTabAdapter(this, adapterData2, true));
		}
	}

	final void resetState() {
		// 重置变量
		stopAnimation = false;
		animationStep = 0;
		stepSize = 0;
		tickCount = 0;
		tickFreq = 10;
		firstStepSize = 2;
		// Removing the previous draw animation stops it ticking before startDraw adds a new one.
		if (gifAnimation != null) {
			GifTicker.getInstance().remove(gifAnimation);
		}
	}

	final void refreshCounts() {
		// Does nothing until the user is logged in and lotteryInfo has loaded; a negative coin
		// count shows as 0.
		if (LoginStore.isLogin() && lotteryInfo != null) {
			if (lotteryInfo.coins < 0) {
				coinText.setText("0");
			} else {
				coinText.setText(String.valueOf(lotteryInfo.coins));
			}

			// drawnTimes above 0 hides the ticket text and rule button, shows the already-drawn
			// text and dims the slots; exactly 0 highlights them; negative values change nothing.
			if (lotteryInfo.drawnTimes > 0) {
				ticketText.setVisibility(View.GONE);
				ruleButton.setVisibility(View.GONE);
				timerText.setText(R.string.you_have_drawed_sweepstake);
				setSlotsHighlighted(false);
			} else if (lotteryInfo.drawnTimes == 0) {
				setSlotsHighlighted(true);
			}
		}
	}

	// 抽奖
	final void startDraw() {
		if (!LoginStore.isLogin()) {
			showDrawPrompt(0);
			return;
		}

		// 判断当前金币数是此次抽奖的价格
		if (lotteryInfo == null || lotteryInfo.coins < 10) {
			if (lotteryInfo != null) {
				if (lotteryInfo.drawnTimes > 0) {
					showDrawPrompt(2);
				} else {
					showDrawPrompt(1);
				}
			}
			return;
		}

		// While a draw is pending canInteract stays false, so further taps do nothing here, and
		// the back, title-bar right and rule buttons also ignore clicks.
		if (canInteract) {
			// 在未收到抽奖结果前不允许进行页面操作
			canInteract = false;

			lotteryApi.requestDraw();

			// -1 means nothing was selected yet. Otherwise the previous slot is cleared: its top
			// image is hidden and its tick returns to the plain drawable for its parity, e.g. slot
			// 5 (odd) gets lottery_tick_2.
			if (selectedSlot != -1) {
				topBorderSlots[selectedSlot].setVisibility(View.GONE);
				if ((selectedSlot & 1) == 0) {
					bottomBorderSlots[selectedSlot].setImageResource(R.drawable.lottery_tick_0);
				} else {
					bottomBorderSlots[selectedSlot].setImageResource(R.drawable.lottery_tick_2);
				}
			}

			// 重置跑马灯变量
			resetState();

			// 播放循环滚动动画
			gifAnimation = new DrawAnimationCallback(this);
			GifTicker.getInstance().add(gifAnimation);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_sweepstake_new);
		Intent intent = getIntent();
		if (intent != null) {
			isFromRoomStart = intent.getBooleanExtra("isFromRoomStart", false);
		}

		// Room audio is paused only when opened with isFromRoomStart; onDestroy resumes it under
		// the same condition.
		if (isFromRoomStart && RtpMobilePlayer.getInstance() != null
				&& RtpMobilePlayer.getInstance().getAudio() != null) {
			RtpMobilePlayer.getInstance().getAudio().setAudioPause(true);
		}

		listView = (ListView) findViewById(R.id.sweepstake_listview);

		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_sweepstake_header_new, null);
		// The footer is inflated once and reused; the tab methods remove and re-add this same
		// view.
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_sweepstake_footer, null);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.lottery_header_layout);
		int screenWidth = ActivityUtils.getScreenWidth();
		// The header is a square as wide as the screen.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
		headerLayout.setLayoutParams(layoutParams);
		listView.addHeaderView(headerView);
		hintText = getResources().getString(2131165515);
		hintRaw = getResources().getString(2131165516);

		lotteryApi = new MissionRequest(this.toString());
		balanceListener = new BalanceListener(this);
		winnerListener = new WinnerListener(this);
		ticketListener = new TicketListener(this);
		EventBusHolder.getInstance().getBus().register(balanceListener);
		EventBusHolder.getInstance().getBus().register(ticketListener);
		EventBusHolder.getInstance().getBus().register(winnerListener);
		// The listeners are registered before these requests are sent, so they are in place when
		// responses arrive on the bus.
		lotteryApi.requestLotteryInfo();
		lotteryApi.requestRecords();

		adapterData2 = new RecordListLoader(this);

		coinText = (TextView) headerView.findViewById(R.id.coin_text);
		// Sixteen top images and sixteen ticks share indices 0 to 15, so selectedSlot indexes both
		// arrays; the twenty left and right images form a separate array.
		topBorderSlots = new ImageView[16];
		topBorderSlots[0] = (ImageView) headerView.findViewById(R.id.slot00);
		topBorderSlots[1] = (ImageView) headerView.findViewById(R.id.slot01);
		topBorderSlots[2] = (ImageView) headerView.findViewById(R.id.slot02);
		topBorderSlots[3] = (ImageView) headerView.findViewById(R.id.slot03);
		topBorderSlots[4] = (ImageView) headerView.findViewById(R.id.slot04);
		topBorderSlots[5] = (ImageView) headerView.findViewById(R.id.slot05);
		topBorderSlots[6] = (ImageView) headerView.findViewById(R.id.slot06);
		topBorderSlots[7] = (ImageView) headerView.findViewById(R.id.slot07);
		topBorderSlots[8] = (ImageView) headerView.findViewById(R.id.slot08);
		topBorderSlots[9] = (ImageView) headerView.findViewById(R.id.slot09);
		topBorderSlots[10] = (ImageView) headerView.findViewById(R.id.slot10);
		topBorderSlots[11] = (ImageView) headerView.findViewById(R.id.slot11);
		topBorderSlots[12] = (ImageView) headerView.findViewById(R.id.slot12);
		topBorderSlots[13] = (ImageView) headerView.findViewById(R.id.slot13);
		topBorderSlots[14] = (ImageView) headerView.findViewById(R.id.slot14);
		topBorderSlots[15] = (ImageView) headerView.findViewById(R.id.slot15);
		bottomBorderSlots = new ImageView[16];
		bottomBorderSlots[0] = (ImageView) findViewById(R.id.tick00);
		bottomBorderSlots[1] = (ImageView) findViewById(R.id.tick01);
		bottomBorderSlots[2] = (ImageView) findViewById(R.id.tick02);
		bottomBorderSlots[3] = (ImageView) findViewById(R.id.tick03);
		bottomBorderSlots[4] = (ImageView) findViewById(R.id.tick04);
		bottomBorderSlots[5] = (ImageView) findViewById(R.id.tick05);
		bottomBorderSlots[6] = (ImageView) findViewById(R.id.tick06);
		bottomBorderSlots[7] = (ImageView) findViewById(R.id.tick07);
		bottomBorderSlots[8] = (ImageView) findViewById(R.id.tick08);
		bottomBorderSlots[9] = (ImageView) findViewById(R.id.tick09);
		bottomBorderSlots[10] = (ImageView) findViewById(R.id.tick10);
		bottomBorderSlots[11] = (ImageView) findViewById(R.id.tick11);
		bottomBorderSlots[12] = (ImageView) findViewById(R.id.tick12);
		bottomBorderSlots[13] = (ImageView) findViewById(R.id.tick13);
		bottomBorderSlots[14] = (ImageView) findViewById(R.id.tick14);
		bottomBorderSlots[15] = (ImageView) findViewById(R.id.tick15);
		leftRightBorderSlots = new ImageView[20];
		leftRightBorderSlots[0] = (ImageView) headerView.findViewById(R.id.slot16);
		leftRightBorderSlots[1] = (ImageView) headerView.findViewById(R.id.slot17);
		leftRightBorderSlots[2] = (ImageView) headerView.findViewById(R.id.slot18);
		leftRightBorderSlots[3] = (ImageView) headerView.findViewById(R.id.slot19);
		leftRightBorderSlots[4] = (ImageView) headerView.findViewById(R.id.slot20);
		leftRightBorderSlots[5] = (ImageView) headerView.findViewById(R.id.slot21);
		leftRightBorderSlots[6] = (ImageView) headerView.findViewById(R.id.slot22);
		leftRightBorderSlots[7] = (ImageView) headerView.findViewById(R.id.slot23);
		leftRightBorderSlots[8] = (ImageView) headerView.findViewById(R.id.slot24);
		leftRightBorderSlots[9] = (ImageView) headerView.findViewById(R.id.slot25);
		leftRightBorderSlots[10] = (ImageView) headerView.findViewById(R.id.slot26);
		leftRightBorderSlots[11] = (ImageView) headerView.findViewById(R.id.slot27);
		leftRightBorderSlots[12] = (ImageView) headerView.findViewById(R.id.slot28);
		leftRightBorderSlots[13] = (ImageView) headerView.findViewById(R.id.slot29);
		leftRightBorderSlots[14] = (ImageView) headerView.findViewById(R.id.slot30);
		leftRightBorderSlots[15] = (ImageView) headerView.findViewById(R.id.slot31);
		leftRightBorderSlots[16] = (ImageView) headerView.findViewById(R.id.slot32);
		leftRightBorderSlots[17] = (ImageView) headerView.findViewById(R.id.slot33);
		leftRightBorderSlots[18] = (ImageView) headerView.findViewById(R.id.slot34);
		leftRightBorderSlots[19] = (ImageView) headerView.findViewById(R.id.slot35);

		slotIcon0 = (ImageView) findViewById(R.id.slotIcon0);
		slotIcon1 = (ImageView) findViewById(R.id.slotIcon1);
		slotIcon2 = (ImageView) findViewById(R.id.slotIcon2);
		slotIcon3 = (ImageView) findViewById(R.id.slotIcon3);
		slotIcon4 = (ImageView) findViewById(R.id.slotIcon4);
		slotIcon5 = (ImageView) findViewById(R.id.slotIcon5);
		slotIcon6 = (ImageView) findViewById(R.id.slotIcon6);
		slotIcon7 = (ImageView) findViewById(R.id.slotIcon7);

		ticketText = (TextView) headerView.findViewById(R.id.ticket_text);
		ruleButton = (Button) headerView.findViewById(R.id.rule_btn);
		timerText = (TextView) headerView.findViewById(R.id.timer_text);
		ruleButton.setOnClickListener(this);
		refreshCounts();

		drawButton = (Button) headerView.findViewById(R.id.draw_btn);
		drawButton.setOnClickListener(this);
		handler = new Handler();

		// 播放音效
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		player = MediaPlayer.create(this, R.raw.lottery_001);
		player.setLooping(true);

		soundWin = soundPool.load(context, R.raw.lottery_003, 1);
		soundTick = soundPool.load(context, R.raw.lottery_002, 1);

		gifListener = new IdleAnimationCallback(this);
		// The idle callback is added once here and removed only in onDestroy.
		GifTicker.getInstance().add(gifListener);

		player.start();

		leftTab = (TextView) headerView.findViewById(R.id.left_tab);
		rightTab = (TextView) headerView.findViewById(R.id.right_tab);
		// The first tab state is set up before the tab click listeners are attached.
		switchTab(true);
		leftTab.setOnClickListener(new LeftTabClickListener(this));
		rightTab.setOnClickListener(new RightTabClickListener(this));

		// Gives updateTickSpeed its starting values before any draw begins.
		resetState();

		setRightButton(R.drawable.selector_btn_rule_new);
		setTitle(R.string.main_menu_sweepstake);
		// 加载内存数据
		PromotionInfo.loadCache();
	}

	@Override
	protected void onDestroy() {
		ActivityUtils.removeAccessLimit();
		if (isFromRoomStart && RtpMobilePlayer.getInstance() != null
				&& RtpMobilePlayer.getInstance().getAudio() != null) {
			RtpMobilePlayer.getInstance().getAudio().setAudioPause(false);
		}
		super.onDestroy();
		// player and soundPool are released after super.onDestroy; nothing may use them after this
		// point.
		player.stop();
		player.release();
		soundPool.release();
		EventBusHolder.getInstance().getBus().unregister(ticketListener);
		EventBusHolder.getInstance().getBus().unregister(balanceListener);
		EventBusHolder.getInstance().getBus().unregister(winnerListener);
		GifTicker.getInstance().remove(gifListener);
		if (gifAnimation != null) {
			GifTicker.getInstance().remove(gifAnimation);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		if (canInteract) {
			finish();
		}
	}

	protected void onResume() {
		if (!player.isPlaying()) {
			player.start();
		}

		// A MediaPlayer stopped in onStop cannot start again without being prepared, so if start
		// left it silent it is released and rebuilt from the raw resource.
		if (!player.isPlaying()) {
			player.release();
			player = MediaPlayer.create(this, R.raw.lottery_001);
			player.setLooping(true);
			player.start();
		}
		super.onResume();
		ActivityUtils.addAccessLimit(context, false);

		lotteryApi.requestBalance();
		skipRefresh = true;
		UserInfoRefresher.getInstance().refresh();
		skipRefresh = false;
		UserInfoRefresher.getInstance().refresh();

		refreshCounts();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping here is why onResume may have to rebuild the player.
		player.stop();
	}

	private boolean skipRefresh = false;

	@Override
	public void onRightBtnClick(View v) {
		if (canInteract) {
			skipRefresh = true;
			UserInfoRefresher.getInstance().silent = true;
			openRulePage();
		}
	}

	boolean rightTabActive = false;
	boolean canInteract = true;

	private boolean slotsHighlighted = false;
	TextView leftTab;
	TextView rightTab;
	int timeout = 10000;
	int selectedSlot = -1;

	int drawCost = 10;
	private String hintText;
	private ImageView slotIcon0;
	private ImageView slotIcon1;
	private ImageView slotIcon2;
	private ImageView slotIcon3;
	private ImageView slotIcon4;
	private ImageView slotIcon5;
	private ImageView slotIcon6;
	private ImageView slotIcon7;
	String hintRaw;

	ListLoader adapterData2;

	/**
	 * Does nothing until lotteryInfo with a non-null ruleUrl has arrived.
	 */
	private void openRulePage() {
		if (lotteryInfo != null && lotteryInfo.ruleUrl != null) {
			// 显示抽奖规则页面
			Intent intent = new Intent(SweepStakeActivity.this, WebViewActivity.class);
			intent.putExtra("url", lotteryInfo.ruleUrl);

			startActivity(intent);
		}
	}

	private void showWinnerFooter(List<LotteryRecord> result) {
		// The count shown is 5 minus the number of records, e.g. 2 records give 3 in the
		// lottery_limit_format text.
		String emptyHintText = String.format(context.getResources().getString(R.string.lottery_limit_format),
				5 - result.size());

		TextView footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerText.setTextColor(0xFFFF0000);
		footerText.setText(emptyHintText);
		// With no records the footer is forced to 250 px, reusing its own layout params or
		// creating AbsListView params with the list's width.
		if (result.size() == 0) {
			AbsListView.LayoutParams param = (android.widget.AbsListView.LayoutParams) footerView.getLayoutParams();
			if (param != null) {
				param.height = 250;
			} else if (listView.getLayoutParams() != null) {
				param = new android.widget.AbsListView.LayoutParams(listView.getLayoutParams().width,
						250);
			}
			footerView.setLayoutParams(param);
		}
		listView.addFooterView(footerView);
	}

	private void showEmptyFooter(String emptyHintText) {
		// An empty LotteryRecordAdapter clears the rows, then the hint appears in default gray in
		// a 250-px footer.
		listView.setAdapter(new LotteryRecordAdapter(this, new ArrayList<LotteryRecord>(),
				false));

		TextView footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerText.setTextColor(context.getResources().getColor(R.color.default_gray));
		footerText.setText(emptyHintText);
		AbsListView.LayoutParams param = (android.widget.AbsListView.LayoutParams) footerView.getLayoutParams();
		if (param != null) {
			param.height = 250;
		} else if (listView.getLayoutParams() != null) {
			param = new android.widget.AbsListView.LayoutParams(listView.getLayoutParams().width,
					250);

		}
		footerView.setLayoutParams(param);
		listView.addFooterView(footerView);
	}

	private void setSlotsHighlighted(boolean highlighted) {
		if (highlighted) {
			// The slotsHighlighted flag makes both directions repeatable: a call with the current
			// state returns without touching any view.
			if (slotsHighlighted) {
				return;
			} else {
				slotIcon0.setImageResource(R.drawable.lottery_icon_01_hi);
				slotIcon1.setImageResource(R.drawable.lottery_icon_02_hi);
				slotIcon2.setImageResource(R.drawable.lottery_icon_03_hi);
				slotIcon3.setImageResource(R.drawable.lottery_icon_04_hi);
				slotIcon4.setImageResource(R.drawable.lottery_icon_05_hi);
				slotIcon5.setImageResource(R.drawable.lottery_icon_06_hi);
				slotIcon6.setImageResource(R.drawable.lottery_icon_07_hi);
				slotIcon7.setImageResource(R.drawable.lottery_icon_08_hi);

				// Only even-index ticks change (0, 2, ... 14); odd ticks keep their drawable.
				for (int i = 0; i < bottomBorderSlots.length; i++) {
					if ((i & 1) == 0) {
						bottomBorderSlots[i].setImageResource(R.drawable.lottery_tick_0_hi);
					}
				}

				slotsHighlighted = true;
			}
		} else {
			if (slotsHighlighted) {
				slotIcon0.setImageResource(R.drawable.lottery_icon_01_d);
				slotIcon1.setImageResource(R.drawable.lottery_icon_02_d);
				slotIcon2.setImageResource(R.drawable.lottery_icon_03_d);
				slotIcon3.setImageResource(R.drawable.lottery_icon_04_d);
				slotIcon4.setImageResource(R.drawable.lottery_icon_05_d);
				slotIcon5.setImageResource(R.drawable.lottery_icon_06_d);
				slotIcon6.setImageResource(R.drawable.lottery_icon_07_d);
				slotIcon7.setImageResource(R.drawable.lottery_icon_08_d);

				for (int i = 0; i < bottomBorderSlots.length; i++) {
					if ((i & 1) == 0) {
						bottomBorderSlots[i].setImageResource(R.drawable.lottery_tick_0);
					}
				}

				slotsHighlighted = false;
			}
		}
	}

	// 弹出提示对话框
	private void showDrawPrompt(int status) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("提示");
		// Login is checked again, so status 0 from startDraw lands here. Status 1 puts the charge
		// action on the negative button; any other value, such as 2, shows the limit text with a
		// close button that has no listener.
		if (!LoginStore.isLogin()) {
			builder.setMessage(R.string.tip_sign_in_draw);
			builder.setPositiveButton(R.string.go_sign_in, new SignInClickListener(this));
			builder.setNegativeButton(R.string.btn_play_more_later, new LaterClickListener(this));
		} else if (status == 1) {
			builder.setMessage(R.string.tip_chanrge_draw);
			builder.setNegativeButton(R.string.go_charge, new ChargeClickListener(this));
		} else {
			builder.setMessage(R.string.tip_draw_limit);
			builder.setNegativeButton(R.string.close, null);
		}
		builder.show();
	}

	View footerView;

	void switchTab(boolean isLeft) {
		// true shows the empty footer with hintText; false removes the footer. Either way
		// rightTabActive becomes false and rightTab gets the highlighted look.
		if (!isLeft) {
			listView.removeFooterView(footerView);
		} else {
			showEmptyFooter(hintText);
		}
		rightTabActive = false;

		leftTab.setBackgroundResource(R.drawable.lottery_tab_left);
		leftTab.setTextColor(0xFF888888);
		rightTab.setBackgroundResource(R.drawable.lottery_tab_right_hi);
		rightTab.setTextColor(0xFF000000);

		// adapterData with rows is shown; an empty one shows the hintRaw footer; with no
		// adapterData only the false case installs a LotteryTabAdapter over adapterData2.
		if (adapterData != null) {
			if (adapterData.getCount() != 0) {
				listView.setAdapter(adapterData);
			} else {
				showEmptyFooter(hintRaw);
			}
		} else {
			if (!isLeft) {
				listView.setAdapter(new LotteryTabAdapter(this, adapterData2, false));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rule_btn:
			if (canInteract) {
				openRulePage();
			}
			break;

		case R.id.draw_btn:
			// Draw clicks are not gated here; startDraw checks canInteract itself, after the login
			// and coin checks.
			startDraw();
			break;

		default:
			break;
		}
	}

}
