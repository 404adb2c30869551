/*
 * A bottom-anchored gift picker dialog for a live room. It receives gift lists through event-bus
 * subscriptions, splits them into pages of eight in the static GiftPage.giftPageList, and shows
 * one GiftPageLayout per page in a ViewPager with a row of index dots. Picking a gift through
 * GiftSelectListener stores it in the static selectedGift. The send button reads the quantity from
 * mGiftNumBtn and posts a RoomEvent.SendGift, while a five-second CountDownTimer follows repeated
 * sends. The constructor registers on the event bus and release() unregisters, so the owner must
 * call release() when done with the dialog.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.adapter.ViewPageAdapter;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.GiftList;
import com.eldanex.commerce.sdk.ui.room.GiftPage;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.GiftManager;
import com.eldanex.commerce.sdk.ui.room.RoomGiftListInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 礼物选择框
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

	public static final String TAG = "GiftDialog";
	/**
	 * Total length given to mTimer; with its one-second tick, onTick shows whole seconds left,
	 * e.g. 3 at 3,400 ms.
	 */
	private static final int TIME_SEND_GIFT_COUNT = 5000; // 连续点击礼物间隔5秒

	private ViewPager giftVp;
	private LinearLayout giftLayout;
	private TextView initText, mTimerTV;
	private LinearLayout giftPageIndexView;
	private Button mSendGiftBtn; // 赠送按钮
	private Button mGiftNumBtn; // 选择礼物数量
	private PopupWindowView mPopupWindow;
	private CountDownTimer mTimer;
	private GiftPageLayout mGiftPage;

	private TextView coinTv;
	private Button gotoRechargeBtn;
	private GAlertDialog notEnoughMoneyDialog;

	private RoomRequest mRoomRequest;
	private ViewPageAdapter viewPageAdapter;
	private GiftSelectListener giftSelectListener;
	private Activity context;
	/**
	 * Static, so shared by every instance; the constructor, dismiss, showWithoutAnim and release
	 * null it, and while it is null onClick refuses every button except recharge.
	 */
	public static Gift selectedGift; // 当前选中的礼物
	/**
	 * Compared by giftId in onGiftSend to decide whether a running countdown restarts.
	 */
	private Gift preSelectedGift; // 上一次选中的礼物
	private String roomId = "";
	/**
	 * True from the first send until the timer's onFinish or dismiss; onGiftSend uses it to choose
	 * between starting and possibly restarting the timer.
	 */
	private boolean isRunTimer = false;
	/**
	 * Follows window attach/detach; setGiftListFinish ignores lists that arrive while this is
	 * false.
	 */
	private boolean isAttached = false;

	private GiftManager mGiftManager;
	/**
	 * The page views handed to ViewPageAdapter; createGridView clears and refills this same list.
	 */
	private final ArrayList<GiftPageLayout> normalGiftViews = new ArrayList<GiftPageLayout>();


	private Date date;

	public GiftDialog(Activity context) {
		super(context, R.style.giftDialog);
		System.currentTimeMillis();
		this.context = context;
		mRoomRequest = new RoomRequest();
		mGiftManager = GiftManager.getInstance();
		selectedGift = null;
		preSelectedGift = null;

		EventBusManager.getInstance().register(this);
		// Must come before setContentView, which only happens in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题

		// At construction the index list is requested only when the display list is empty; show()
		// requests it every time regardless.
		if (mGiftManager.getDisplayGiftList().size() == 0) {
			String timeStamp = timeStamp();
			mGiftManager.sendLiveGiftList("index", timeStamp);// 请求普通礼物列表
		}
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private int retryNum = 0;
	/**
	 * Built lazily by showNotEnoughMoneyDialog and reused on later calls.
	 */
	GAlertDialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "CLASS GiftDialog,FUNC onCreate(),RUN...");
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.li_dialog_gift, null);
		try {
			setContentView(v);
		} catch (Exception e) {
		}

		// init must run before initViewPager because it finds giftVp and giftPageIndexView and
		// creates giftSelectListener, which the pages receive.
		init(v);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// Applied after setLayout so the dialog spans the full width, sits at the bottom and
		// leaves the screen behind it undimmed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1.0f; // 不透明
		lp.dimAmount = 0.0f; // 背景不变暗
		getWindow().setAttributes(lp);
		// 多页礼物
		initViewPager();

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isAttached = false;
	}

	private void init(View view) {
		mPopupWindow = new PopupWindowView(context);
		Log.d(TAG, "CLASS GiftDialog,FUNC init(),RUN...");
		mSendGiftBtn = (Button) view.findViewById(R.id.btnSendGift);
		mSendGiftBtn.setOnClickListener(this);

		giftVp = (ViewPager) view.findViewById(R.id.vp_gift);
		giftLayout = (LinearLayout) view.findViewById(R.id.giftLayout);
		initText = (TextView) view.findViewById(R.id.initText);
		mTimerTV = (TextView) view.findViewById(R.id.tv_gift_timer);
		giftPageIndexView = (LinearLayout) view.findViewById(R.id.gift_page_index_view);

		coinTv = (TextView) view.findViewById(R.id.tv_gift_coin);
		gotoRechargeBtn = (Button) view.findViewById(R.id.btn_gift_goto_recharge);
		gotoRechargeBtn.setOnClickListener(this);

		mGiftNumBtn = (Button) view.findViewById(R.id.btnGiftNum);
		mGiftNumBtn.setOnClickListener(this);

		giftSelectListener = new GiftSelectListener();

		// Created once per onCreate; dismiss cancels it, and onFinish hides the countdown text and
		// clears isRunTimer.
		mTimer = new CountDownTimer(TIME_SEND_GIFT_COUNT, 1000L) {

			@Override
			public void onTick(long millisUntilFinished) {
				long second = millisUntilFinished / 1000;
				mTimerTV.setText(""+second);
				isRunTimer = true;
			}

			@Override
			public void onFinish() {
				mTimerTV.setVisibility(View.GONE);
				isRunTimer = false;
			}
		};

		initText.setVisibility(View.GONE);
		giftLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Rebuilds GiftPage.giftPageList from the given list, eight gifts per page, and redraws the
	 * pager only while the dialog is showing.
	 */
	public void setGiftListFinish(ArrayList<Gift> giftList) {
		Log.d(TAG, "CLASS GiftDialog,FUNC init(),onGetGiftFinish(),giftList,size():" + giftList.size());

		// Returning before any change keeps the previous pages while the window is detached.
		if (!isAttached) {
			return;
		}

		initText.setVisibility(View.GONE);
		giftLayout.setVisibility(View.VISIBLE);

		// 配置 GiftPage 对象，每页 8 个礼物
		GiftPage.giftPageList.clear();
		int page = 0;
		// Integer division: 20 gifts give 2, 16 give 2, 5 give 0; every page gets the same value.
		int totlePage = giftList.size() / 8;
		GiftPage giftpage = new GiftPage();
		for (Gift gift : giftList) {
			// A page fills to eight; the ninth gift stores the full page and starts page 1 with
			// that gift. So 20 gifts make pages 0, 1 and 2 holding 8, 8 and 4.
			if (giftpage.giftList.size() < 8) {
				giftpage.giftList.add(gift);
				giftpage.page = page;
				giftpage.totlePage = totlePage; // 礼物总共有 totlePage 页
			} else {
				GiftPage.giftPageList.add(giftpage);

				giftpage = new GiftPage();
				page++;
				giftpage.giftList.add(gift);
				giftpage.page = page;
				giftpage.totlePage = totlePage; // 礼物总共有 totlePage 页
			}
		}
		// The last page, full or partial, is stored after the loop. An empty list still yields one
		// empty page 0.
		GiftPage.giftPageList.add(giftpage);

		// When not showing, the pager is not rebuilt here; onCreate builds it from giftPageList
		// when the dialog is first created.
		if (this.isShowing())
			initViewPager();

	}

	/**
	 * 礼物对话框显示
	 */
	public void show() {
		// Every show asks for the balance and re-requests the index gift list without waiting for
		// either reply.
		getWindow().setWindowAnimations(R.style.dialogAnim);
		mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid());
		String timeStamp = timeStamp();
		mGiftManager.sendLiveGiftList("index", timeStamp);
		super.show();
	}

	/**
	 * Whole seconds since the epoch as a decimal string, e.g. 12,345 ms gives "12".
	 */
	public static String timeStamp() {
		String t = String.valueOf(System.currentTimeMillis() / 1000);
		return t;
	}

	/**
	 * Unlike show(), this sends no balance or list request and keeps the current animation off.
	 */
	public void showWithoutAnim() {
		getWindow().setWindowAnimations(0);
		this.selectedGift = null;
		this.preSelectedGift = null;
		super.show();
	}

	/**
	 * Null or empty text is ignored. Otherwise the value is parsed as a double, values below 1
	 * become 0, and the rest are truncated: "12.9" shows 12, "0.5" and "-3" show 0.
	 */
	public void setCoin(String coin) {
		LogUtils.d(TAG, "CLASS GiftDialogFUNC setCoin(),RUN...");
		if (context != null && !TextUtils.isEmpty(coin) && coinTv != null) {
			double dcoin = Double.parseDouble(coin);
			if (dcoin < 1) {
				dcoin = 0;
			}
			coinTv.setText("" + (long) dcoin);
		}
	}

	/**
	 * Resets selection, countdown, send button and quantity so the next opening starts fresh; it
	 * relies on init having created the timer and views.
	 */
	@Override
	public void dismiss() {
		getWindow().setWindowAnimations(R.style.dialogAnim);
		mTimer.cancel();
		mTimerTV.setVisibility(View.GONE);
		if (mGiftPage != null) {
			mGiftPage.unselectedItem();
		}
		mSendGiftBtn.setVisibility(View.VISIBLE);
		selectedGift = null;
		preSelectedGift = null;
		isRunTimer = false;
		mGiftNumBtn.setText("1");
		super.dismiss();
	}

	/**
	 * Only hides the dialog without animation, keeping selection, countdown and quantity as they
	 * were.
	 */
	public void dismissWithoutAnim() {
		getWindow().setWindowAnimations(0);
		super.dismiss();
	}

	// 多页礼物显示
	private void initViewPager() {
		// Each call makes fresh page views and a new adapter, then draws the indicator for page 0.
		createGridView();

		viewPageAdapter = new ViewPageAdapter(normalGiftViews);
		giftVp.setAdapter(viewPageAdapter);
		giftVp.setOnPageChangeListener(new GiftPageChangeListener());
		// 首次加载时，指示第 1 页
		viewPagerPageChanged(0);
	}

	/**
	 * mGiftPage ends up as the last page built, and it is the only page that dismiss unselects.
	 */
	private void createGridView() {
		Log.d(TAG, "CLASS GiftDialog,FUNC createGridView(),GiftPage.giftPageList.size():" + GiftPage.giftPageList.size());
		normalGiftViews.clear();
		ArrayList<GiftPageLayout> gridViews = new ArrayList<GiftPageLayout>();
		for (GiftPage p : GiftPage.giftPageList) {
			mGiftPage = new GiftPageLayout(context);
			mGiftPage.setParam(p, giftSelectListener);
			gridViews.add(mGiftPage);
		}
		normalGiftViews.addAll(gridViews);
	}

	@Override
	public void onClick(View v) {
		// Check order matters: recharge works with no gift chosen, while the number and send
		// buttons first need a selection and an available network.
		if(v.equals(gotoRechargeBtn)){
			LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity( LiveRoomManager.roomID );
		}
		else if (selectedGift == null) {
			ToastUtils.showToast(context, getContext().getString(R.string.li_please_choose_gift));
		} else if (!Utils.isNetworkAvailable(getContext())) {
			if (context != null )
				ToastUtils.showToast(context, R.string.sdk_network_unreachable, true);
		} else if (v.equals(mGiftNumBtn)) {
			//出现popupwindow
			mGiftNumBtn.clearAnimation();
			mPopupWindow.showUp2(v);
		} else if (v.equals(mSendGiftBtn)) {
			mSendGiftBtn.clearAnimation();
			// The quantity is the button text, "1" by default or a value from a GiftNum event; it
			// must be a decimal integer for parseInt.
			String num = mGiftNumBtn.getText().toString();
			int number = Integer.parseInt(num);
			onGiftSend(selectedGift, number);
			//恢复默认值1
			mGiftNumBtn.setText("1");
		}
	}

	/**
	 * Handed to every GiftPageLayout; each new choice resets the quantity to 1.
	 */
	public class GiftSelectListener {

		public void onItemSelect(Gift gift) {
			selectedGift = gift;
			mGiftNumBtn.setText("1");
		}
	}


	public void showNotEnoughMoney() {
		ToastUtils.showToast(context, R.string.sdk_room_gift_error_no_money);
	}

	public void showNotEnoughMoneyDialog() {
		// The first call builds and shows the dialog through showDialog; later calls re-show the
		// same instance if it is hidden. If showDialog returned null, the next call tries again.
		if (dialog == null) {
			dialog = showDialog(getContext(), getContext().getString(R.string.li_recharge), getContext()
					.getString(R.string.sdk_room_gift_error_no_money), getContext().getString(R.string.li_recharge), getContext().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								if (dialog != null) {
									dialog.dismiss();
								}
								break;
							case DialogInterface.BUTTON_POSITIVE:
								// Opens recharge for the current LiveRoomManager.roomID; this
								// branch does not dismiss the dialog itself.
								LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity( LiveRoomManager.roomID );
								break;
							}
						}
					}, null, true);
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	/**
	 * Only onPageSelected reacts, redrawing the dots.
	 */
	private class GiftPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			viewPagerPageChanged(arg0);
		}
	}

	/**
	 * Rebuilds every dot on each change. With three pages and page 1 selected, three square views
	 * are added and the second gets the current-page drawable. With one page or none, no dots are
	 * shown.
	 */
	private void viewPagerPageChanged(int pageNumber) {
		int count = 0;
		PagerAdapter adapter = giftVp.getAdapter();
		if (adapter != null) {
			count = adapter.getCount();
			giftPageIndexView.removeAllViews();
			if (count > 1) {
				for (int i = 0; i < count; i++) {
					ImageView imageView = new ImageView(context);
					Application app = LiveSDKManager
							.getInstance().getApplication();
					int indexWidth = (int) app.getResources()
							.getDimension(R.dimen.li_face_select_index_width);
					int indexMargin = (int) app.getResources()
							.getDimension(R.dimen.li_face_select_index_margin);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							indexWidth, indexWidth);
					params.setMargins(indexMargin, indexMargin, indexMargin,
							indexMargin);
					imageView.setLayoutParams(params);
					if (pageNumber == i) {
						imageView.setBackgroundResource(R.drawable.li_message_view_face_page_current);
					} else {
						imageView.setBackgroundResource(R.drawable.li_message_view_face_page_other);
					}
					giftPageIndexView.addView(imageView, i);
				}
			}
		}
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The title is optional. Any exception while building or showing is logged and null is
	 * returned, so callers must handle null.
	 */
	public static GAlertDialog showDialog(Context context, CharSequence title, CharSequence msg, CharSequence positiveStr, CharSequence negativeStr,
			DialogInterface.OnClickListener onClickListener, GAlertDialog.OnDialogDismissCallBack dismissCallBack, boolean isCanceledOnTouchOutside) {
		GAlertDialog dialog = null;
		try {
			GAlertDialog.Builder builder = new GAlertDialog.Builder(context);

			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(msg);
			builder.setPositiveButton(positiveStr);
			builder.setNegativeButton(negativeStr);
			builder.setOnClickListener(onClickListener);
			builder.setDissmissCallBack(dismissCallBack);
			builder.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			dialog = builder.show();
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return dialog;
	}

	private void onGiftSend(Gift gift, int num) {
		LogUtils.d(TAG, "CLASS GiftDialog,FUNC onGiftSend(),RUN...");
		if (mTimer == null) {
			LogUtils.d(TAG, "CLASS GiftDialog,FUNC onGiftSend(),mTimer == null");
		}
		// The first send starts the five-second countdown; later sends within it are handled by
		// the branch below.
		if (!isRunTimer) {
			mTimer.start();
			isRunTimer = true;
		} else { //判断连续点击的是否为同一礼物
			// The timer restarts only when a different gift is sent while it runs. Repeats of the
			// same gift keep the current countdown. preSelectedGift is set on every send and
			// cleared by dismiss() and showWithoutAnim(), which leaves the timer running: a send
			// after it counts as a different gift.
			if ((isRunTimer) && (preSelectedGift == null || !preSelectedGift.giftId.equals(selectedGift.giftId))) {
				mTimer.cancel();
				mTimer.start();
			}
		}
		// Recorded after the timer decision, so the comparison above sees the previous send. The
		// gift and quantity are then only posted as a RoomEvent.SendGift.
		preSelectedGift = selectedGift;
		// 礼物赠送接口
		EventBusManager.getInstance().post(new RoomEvent.SendGift(0L, gift, num));
	}


	/**
	 * After this, no list or quantity events reach the dialog. The static GiftPage.giftPageList is
	 * left as it is.
	 */
	public void release() {
		if (normalGiftViews != null) {
			normalGiftViews.clear();
		}
		mGiftPage = null;
		selectedGift = null;
		preSelectedGift = null;
		EventBusManager.getInstance().unregister(this);

	}

	/**
	 * Not a Dialog callback; the owner must call it, and it only delegates to release.
	 */
	public void onDestroy() {
		release();
	}

	/**
	 * 查询余额
	 */
	public void sendMyMoneyRequest() {
		// Only issues the balance request; its reply is not handled here.
		mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid());
	}

	/**
	 * Pages the gifts of every group, in the map's order.
	 */
	public void initPageGift(LinkedHashMap<String, ArrayList<Gift>> giftMap) {
		// Flattens the groups in insertion order, e.g. {"a":[g1,g2], "b":[g3]} becomes [g1,g2,g3],
		// then pages them.
		ArrayList<Gift> giftList = new ArrayList<Gift>();
		for (ArrayList<Gift> gifts : giftMap.values()) {
			giftList.addAll(gifts);
		}
		setGiftListFinish(giftList);
	}

	/**
	 * Takes a gift (a used-up package gift) off the pages.
	 */
	public void remoreViewPageGift(Gift gift) {
		// Collects the gifts of the current pages and removes the first element equal to the gift.
		// If none matches, the pages are rebuilt unchanged, and nothing is rebuilt while the
		// window is detached.
		ArrayList<Gift> giftList = new ArrayList<Gift>();
		for (GiftPage page : GiftPage.giftPageList) {
			giftList.addAll(page.giftList);
		}
		giftList.remove(gift);
		setGiftListFinish(giftList);
	}

	/**
	 * 固定的礼物数量选项: fixedGiftId is its drawable
	 */
	public static class FixedGift {
		public int fixedGiftId;
		public CharSequence fixedGiftCount;
		public CharSequence fixedGiftName;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftFinished(RoomEvent.GiftFinished giftFinished) {


	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftList(RoomEvent.GiftNum gift) {
		// Replaces the quantity that the send button will parse.
		mGiftNumBtn.setText(gift.giftNum);
	}

	/**
	 * default request gift list
	 *
	 * @param gList
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftList(GiftList gList) {
		LogUtils.d(TAG, "CLASS GiftDialogFUNC onEventGiftList(),RUN...");
		// Failed or empty lists are ignored, so the previous lists and pages stay.
		if (gList.isSuccess() && gList.giftList != null && gList.giftList.size() > 0) {
			// Each successful index list also triggers a request for the room list.
			GiftManager.getInstance().sendRoomGiftList("room", timeStamp());
			mGiftManager.getGiftList().clear();
			mGiftManager.getGiftList().addAll(gList.giftList);
			mGiftManager.getDisplayGiftList().clear();
			for (Gift gift : gList.giftList) {
				// The bounds are exclusive: only typeId 3001 through 3006 is shown, while
				// getGiftList keeps every gift.
				if (gift.typeId > 3000 && gift.typeId < 3007) {
					mGiftManager.getDisplayGiftList().add(gift);
				}
			}
			setGiftListFinish(mGiftManager.getDisplayGiftList());
		}
	}

	/**
	 * room gift list
	 *
	 * @param gList
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomGiftList(RoomGiftListInfo gList) {
		LogUtils.d(TAG, "CLASS GiftDialogFUNC onEventGiftList(),RUN...");
		// The room list is only stored in GiftManager; it is not paged here.
		if (gList.isSuccess() && gList.giftList != null && gList.giftList.size() > 0) {
			mGiftManager.getRoomGiftList().clear();
			mGiftManager.getRoomGiftList().addAll(gList.giftList);
		}
	}

}
