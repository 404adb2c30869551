/*
 * Shows the new-user mission list, turns item taps into the matching action, and plays a reward
 * overlay. onCreate creates the banner and mission requests and registers two listeners on the
 * event bus, which onDestroy unregisters. parseMissionList fills missionItems from a JSON reply
 * and binds the adapter. Mission data is requested again on pull-to-refresh, on every onResume and
 * onRestart, and after a successful login result. Login state passes through three steps: a tap
 * that needs login sets loginRedirectPending. onPause turns that flag into returnedFromLogin, and
 * onResume consumes it together with AppGlobals.loginCompleted.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.R;
import com.eldanex.commerce.model.BannerItem;
import com.eldanex.commerce.model.BannerItem2;
import com.eldanex.commerce.model.MissionItem;
import com.eldanex.commerce.net.request.BannerRequest;
import com.eldanex.commerce.net.request.MissionRequest;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.commerce.ui.StatusViewHelper;
import com.eldanex.commerce.ui.home.HomeFragmentGrid;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.guagua.widget.GPullToRefreshListView;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.modules.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.image.loader.core.RemoteImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheNewMissionActivity extends PersonBaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
	GPullToRefreshListView missionListView;
	List<MissionItem> missionItems = new ArrayList<MissionItem>();
	LoadingDialog loadingDialog3;
	boolean loginRedirectPending;
	public String pageTitle;
	String actId;
	TextView overlayText;
	FrameLayout overlayContainer;
	CountDownTimer overlayTimer;
	private StatusViewHelper statusViewHelper;
	MissionUpdateListener missionUpdateListener;
	MissionDataListener missionDataListener;
	ViewGroup overlayView;
	BannerRequest bannerRequest;
	MissionRequest missionRequest;
	/**
	 * returnedFromLogin is set only by onPause, from loginRedirectPending.
	 */
	String pendingTag = "";
	CountDownTimer countDownTimer;
	private boolean returnedFromLogin;
	MissionListAdapter missionAdapter;
	/**
	 * Holds the value returned by bannerRequest.request() after a successful login.
	 */
	int taskCount;
	@Override
	protected final boolean requiresLogin() {
		return false;
	}

	private long lastActionTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		new ViewPager(this).getCurrentItem();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ggcommerce_layout_mission);
		this.setTitle(getString(R.string.ggcommerce_mission_title));
		this.bannerRequest = new BannerRequest(this.toString() + "bannerRequest");
		this.missionRequest = new MissionRequest(this.toString());
		this.missionDataListener = new MissionDataListener(this);
		this.missionUpdateListener = new MissionUpdateListener(this);
		EventBusHolder.getInstance().getBus().register(this.missionDataListener);
		EventBusHolder.getInstance().getBus().register(this.missionUpdateListener);
		
		this.statusViewHelper = new StatusViewHelper(this);
		this.missionListView = (GPullToRefreshListView) this
				.findViewById(R.id.active_list);
		this.missionListView.setOnItemClickListener(this);
		this.missionListView.setEmptyView(this.findViewById(R.id.empty_view));
		this.missionListView.setOnRefreshListener(this);
		// Puts the list into its refreshing state as soon as the page opens.
		this.missionListView.setRefreshing();
		// 矮屏幕提示文本字号调节
				int width = ScreenUtils.getScreenWidth(this);
				// Screens 480 px wide or narrower get the tip text at 20sp.
				if (width <= 480) {
					TextView screenPromptView = (TextView) 
							findViewById(R.id.tv_default_tip); 
					if (screenPromptView != null) {
						screenPromptView.setTextSize(
								TypedValue.COMPLEX_UNIT_SP, 20);
					}
				}
		// Opening this page clears the global flag for the new-mission tip.
		AppGlobals.showNewMissionTip = false;
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}
		ActivityUtils.clearPendingState();
		EventBusHolder.getInstance().getBus().unregister(this.missionDataListener);
		EventBusHolder.getInstance().getBus().unregister(this.missionUpdateListener);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Position 1 is ignored; the banner header that parseMissionList adds lands there when
			// one header already exists.
			if (position==1) {
			return;
		}
		// Logged-out users go to login with request code 1000, which onActivityResult checks; the
		// pending flag lets onPause record the trip to login.
		if (!LoginStore.isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity.class);
			this.loginRedirectPending = true;
			this.startActivityForResult(intent, 1000);

		} else {
			MissionItem item = (MissionItem) ((ListView) this.missionListView
					.getRefreshableView()).getAdapter().getItem(position);
			// Only items with status 0 start an action; other statuses do nothing on tap.
			if (item.status == 0) {
				if (item.taskId == 17) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra(WebViewActivity.PARAM_URL, item.url);
					this.startActivity(intent);
				} else if (item.taskId == 4) {
					if (!LoginStore.isLoggedIn()) {
						this.loginRedirectPending = true;
						this.startActivityForResult(new Intent(this,
								LoginActivity.class),
								1000);
					}
				} else if (item.taskId == 15) {
					// Tasks 15 and 14 open the room of the first home banner item when that array
					// is non-empty. The room is marked as entered even if no room was opened.
					if (HomeFragmentGrid.bannerItems != null
							&& HomeFragmentGrid.bannerItems.length > 0) {
						BannerItem2 bannerItem = HomeFragmentGrid.bannerItems[0];
						if (item != null) {
							ActivityUtils.openRoom(this,
									bannerItem.roomId,
									bannerItem.roomName,
									bannerItem.roomLogo, null,
									null);
						}
					}
					BannerItem.markRoomEntered();
				} else if (item.taskId != 12) {
					if (item.taskId == 14) {
						if (HomeFragmentGrid.bannerItems != null
								&& HomeFragmentGrid.bannerItems.length > 0) {
							BannerItem2 bannerItem = HomeFragmentGrid.bannerItems[0];
							if (item != null) {
								ActivityUtils.openRoom(this,
										bannerItem.roomId,
										bannerItem.roomName,
										bannerItem.roomLogo, null,
										null);
							}
						}
						BannerItem.markRoomEntered();
					} else if (item.taskId == 8) {
						this.startActivity(new Intent(this, RechargeActivityV2.class));
					} else if (item.taskId != 16
							&& item.taskId == 13) {
						PageStatistics.onEvent(this,
								"SweepStakeClick",
								"\u65b0\u624b\u4efb\u52a1\u9875\u9762");
						this.startActivity(new Intent(this, SweepStakeActivity.class));
					}
				}
			}
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// Pulling down only sends the request; the list is finished by completeRefresh, which is
		// outside this method.
		this.missionRequest.requestData();

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three conditions must hold: RESULT_OK, request code 1000 and a logged-in store. Then
		// both banners and missions are fetched again.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 1000
				&& LoginStore.isLoggedIn()) {
			ActivityUtils
					.clearPendingState();
			this.taskCount = this.bannerRequest.request();
			this.missionRequest.requestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Starting the login activity pauses this one, so a pending redirect is turned into
		// returnedFromLogin here and is seen by the next onResume.
		if (this.loginRedirectPending) {
			this.returnedFromLogin = true;
			this.loginRedirectPending = false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is always followed by onResume, which also calls requestData, so coming back
		// to the page sends two mission requests.
		missionRequest.requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		missionRequest.requestData();
		// Re-enabling through ActivityUtils needs both the local return flag and the global
		// loginCompleted; both are reset so it happens once per login.
		if (this.returnedFromLogin && AppGlobals.loginCompleted) {
			ActivityUtils.setEnabled(this, true);
			// 重置返回登录状态值
			this.returnedFromLogin = false;
			AppGlobals.loginCompleted = false;
		}
	}

	void completeRefresh() {
		this.missionListView.onRefreshComplete();
	}

	/**
	 * 在窗口上层显示奖励动画，并播放提示音
	 */
	void showRewardOverlay(int rewardAmount) {
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// While overlayView is non-null the method does nothing, so only one overlay is attached
		// at a time.
		if (this.overlayView == null) {
			this.overlayView = (ViewGroup) inflater.inflate(
					R.layout.ggcommerce_mission_reward_overlay, null);
			this.overlayContainer = (FrameLayout) this.overlayView
					.findViewById(R.id.reward_container);
			this.overlayText = (TextView) this.overlayView
					.findViewById(R.id.reward_text);
			// A full-screen, translucent application window that is not focusable, so key events
			// still reach the activity beneath it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(this.overlayView, params);
			this.overlayTimer = new OverlayCountDownTimer(this, rewardAmount);
			this.overlayTimer.start();
			int screenHeight = ActivityUtils.getScreenHeight();
			// The container moves from screenHeight/3.2 to screenHeight/2.2 over 500 ms. For a
			// height of 1920 that is 600 to 872 px.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					0.0F, 0.0F, (int) (screenHeight / 3.2),
					(int) (screenHeight / 2.2));
			translateAnimation.setDuration(500L);
			translateAnimation.setStartOffset(0L);
			// The fade starts 1000 ms in and lasts 200 ms. Because it starts that late, attaching
			// its listener after startAnimation still takes effect.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			alphaAnimation.setDuration(200L);
			alphaAnimation.setStartOffset(1000L);
			// Passing false lets each child animation keep its own interpolator.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			this.overlayContainer.startAnimation(animationSet);
			alphaAnimation.setAnimationListener(new OverlayAnimationListener(
					this, (byte) 0));
			MediaPlayer rewardPlayer = MediaPlayer.create(this, R.raw.ggcommerce_reward_sound);
			// Each player releases itself when the sound ends, so the local reference need not be
			// kept.
			rewardPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			rewardPlayer.start();
		}
	}

	/**
	 * 解析任务列表数据，首次解析时添加banner头部
	 */
	void parseMissionList(String json) {
		try {
			String bannerUrl = null;
			// The list is emptied before parsing, so a malformed reply can leave it empty or
			// partly filled; the adapter is then not rebound.
			this.missionItems.clear();
			JSONObject object = new JSONObject(json);
			this.actId = object.has("act_id") ? object.getString("act_id")
					: "0";
			// The header is added only while the list has at most one header, so repeated
			// refreshes do not stack banners.
			if (((ListView) this.missionListView.getRefreshableView()).getHeaderViewsCount() <= 1) {
				View header = this.getLayoutInflater().inflate(
						R.layout.ggcommerce_mission_header, null);
				int screenWidth = ScreenUtils.getScreenWidth(this);
				int margin = ScreenUtils.dpToPx(this, 10.0F);
				// The banner fills the width minus 10dp on each side, at a 694:266 ratio. With a
				// width of 720 px and a 15 px margin, that gives 690 by 690*266/694 = 264 px after
				// integer division.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						screenWidth - margin * 2,
						(screenWidth - margin * 2) * 266 / 694);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				params.setMargins(margin, margin, margin, margin);
				RemoteImageView bannerView = (RemoteImageView) header
						.findViewById(R.id.mission_banner);
				bannerView.setLayoutParams(params);
				if (object.has("url")) {
					bannerUrl = object.getString("url");
				}
				if (bannerUrl != null) {
					RemoteImageLoader.getInstance().display(bannerUrl, bannerView);
				}
				((ListView) this.missionListView.getRefreshableView()).addHeaderView(header);
			}
			JSONArray list = object.getJSONArray("list");
			int unclaimedCount = 0;
			for (int i = 0; i < list.length(); i++) {
				MissionItem item = new MissionItem(list.getJSONObject(i));
				// Status 2 for task 14 or 15 is recorded through BannerItem; status 1 items are
				// counted as unclaimed.
				if (item.taskId == 14 && item.status == 2) {
					BannerItem.markGiftSent();
				}
				if (item.taskId == 15 && item.status == 2) {
					BannerItem.markAnchorFollowed();
				}
				if (item.status == 1) {
					unclaimedCount++;
				}
				this.missionItems.add(item);
			}
			if (this.missionAdapter == null) {
				this.missionAdapter = new MissionListAdapter(this);
			}
			// The adapter is made once but set again after every parse so the list shows the
			// refreshed missionItems.
			this.missionListView.setAdapter(this.missionAdapter);
			BannerItem.setUnclaimedCount(unclaimedCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按完成的任务类型上报统计事件
	 */
	void trackMissionCompleted(String json) {
		int signDays = 0;
		int taskId = 0;
		try {
			JSONObject object = new JSONObject(json);
			// task_id is required; if parsing fails taskId stays 0 and no event is sent. signDays
			// is optional and stays 0 when absent.
			taskId = object.getInt("task_id");
			if (object.has("signDays")) {
				signDays = object.getInt("signDays");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (taskId) {
		case 12:
			// For task 12, only sign-in streaks of 1, 2 or 3 days send an event.
			switch (signDays) {
			case 1:
				PageStatistics.onEvent(this, "NewMissionDurationDays",
						"\u8fde\u7eed1\u5929\u9886\u53d6");
				return;
			case 2:
				PageStatistics.onEvent(this, "NewMissionDurationDays",
						"\u8fde\u7eed2\u5929\u9886\u53d6");
				return;
			case 3:
				PageStatistics.onEvent(this, "NewMissionDurationDays",
						"\u8fde\u7eed3\u5929\u9886\u53d6");
				return;
			default:
				return;
			}
		case 13:
			PageStatistics.onEvent(this, "NewMissionCompleted",
					"\u75af\u72c2\u62bd\u5956");
			break;
		case 14:
			PageStatistics.onEvent(this, "NewMissionCompleted",
					"\u8d60\u9001\u5e78\u8fd0\u91d1\u9f99");
			break;
		case 15:
			PageStatistics.onEvent(this, "NewMissionCompleted",
					"\u5173\u6ce8\u4e3b\u64ad");
			break;
		case 16:
			PageStatistics.onEvent(this, "NewMissionCompleted",
					"\u5728\u7ebf\u5341\u4e94\u5206\u949f");
			break;
		default:
			break;
		}
	}

	Drawable getRewardDrawable() {
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.ggcommerce_mission_coin);
		// Bounds are set to the drawable's minimum size because drawables used outside an
		// ImageView, for example with setCompoundDrawables, are drawn only within set bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	void clearCountDownTimer() {
		// With the reference cleared, onDestroy no longer cancels this timer.
		this.countDownTimer = null;
	}

	void markLoginRedirectPending() {
		// onPause turns this flag into returnedFromLogin.
		this.loginRedirectPending = true;
	}

}
