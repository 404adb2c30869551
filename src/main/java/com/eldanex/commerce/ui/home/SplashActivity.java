/*
 * Launch screen that decides where the app goes next: back to a page that is already open, to
 * LoginActivity, or to MainActivity once the init and login replies arrive. onCreate sends the
 * init request and, for a logged-in user, a server-list request, then waits for their replies,
 * which come back as EventBus events handled on the main thread. An init reply that reports a live
 * session opens the main page; otherwise a stored meck triggers a re-login, whose reply opens
 * either the main page or the login page. mStartTime and mEndTime, set in onCreate, keep the
 * splash on screen for at least MINIMUM_DISPLAY_TIMEOUT milliseconds before MainActivity starts.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.InitBean;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.logic.LogManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.service.NotifyOnClickAgentService;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity implements ApiConstant {
	public static boolean downloadFinshed = false; // 下载没完成 false;完成 true;
	private static final String TAG = "SplashActivity";
	/**
	 * Minimum display time in milliseconds, counted from mStartTime; startMainActivity subtracts
	 * the elapsed time from it.
	 */
	public static final int MINIMUM_DISPLAY_TIMEOUT = 3000;
	private ImageView iv_splash_logo;
	private long mStartTime;
	private long mEndTime;
	private HomeRequest mHomeRequest;
	/**
	 * Main-thread handler that runs the delayed MainActivity start; onDestroy clears its pending
	 * runnable.
	 */
	private Handler mHandler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent so their replies reach the @Subscribe methods
		// below; onDestroy unregisters it.
		EventBusManager.getInstance().register(this);
		
		setContentView(R.layout.li_activity_splash);
		iv_splash_logo = (ImageView) findViewById(R.id.iv_splash_logo);
		SharedPreferences sp = getSharedPreferences("ib_notive",
				Activity.MODE_PRIVATE);
		// Push is initialized unless the stored flag is false, and a missing key counts as
		// enabled.
		boolean openOrclose = sp.getBoolean("ib_notive_state", true);
		LogUtils.d("openOrclose",openOrclose+"");

		// Its reply arrives as an InitBean in onEventInitRs.
		new HomeRequest().requestInitialize();
		if (openOrclose) {
			PushManager.getInstance().initialize(this.getApplicationContext());
		}

		LogUtils.d(LogManager.LOGIN_LOG, TAG,
				"CLASS SplashActivity,FUNC onCreate(),RUN...");
		// 栈顶已有其他页面时直接回到该页面
		if (!ActivityStack.isActivityStackEmpty()&& !ActivityStack.getTopActivity().getClass().equals(getClass())) {
			LogUtils.d(TAG,"Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED");
			Intent intent = new Intent(this, ActivityStack.getTopActivity().getClass());
			// These flags bring the existing task forward instead of stacking another copy, and
			// the splash then finishes so it does not stay behind that page.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Copies the launch extras so the reopened page receives the same launch data.
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		} else {

			// The splash is tracked in ActivityStack until onDestroy removes it.
			ActivityStack.add(this);

			// 当前未登录
			if (!UserManager.isLogin()) {
				// Without a session the splash hands over at once, passing the launch extras on,
				// and no display timer is started.
				Intent mainIntent = new Intent(this, LoginActivity.class);
				mainIntent.putExtras(getIntent());
				startActivity(mainIntent);
				finish();
			} else {

				// 获取长连接地址
				new HomeRequest().getServerList("cqs");

				// 启动页的计时器基础时间
				mStartTime = System.currentTimeMillis();
				// Example: if the splash starts at time t, the end time is t+3000, so a reply at
				// t+1200 leaves 1800 ms of display.
				mEndTime = System.currentTimeMillis() + MINIMUM_DISPLAY_TIMEOUT;

				LogUtils.d(LogManager.LOGIN_LOG, TAG,
						"CLASS SplashActivity,FUNC onCreate(),END...");
			}
		}

	}

	// 启动服务
	private void startNotifyService() {
		Intent intent = new Intent(this, NotifyOnClickAgentService.class);
		this.startService(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(this);
		// Drops any pending MainActivity start so it cannot fire after the splash is gone.
		mHandler.removeCallbacksAndMessages(null);
		ActivityStack.remove(this);
		super.onDestroy();
	}

	/**
	 * 进主页界面
	 */
	private void startMainActivity() {
		LogUtils.d(LogManager.LOGIN_LOG, TAG,"CLASS SplashActivity,FUNC startMainActivity(),RUN...");
		
		// Remaining display time, which turns negative once mEndTime has passed.
		long time = getLimitTime();
		// 启动页已显示超过3秒则立即进入主页
		if (System.currentTimeMillis() - mStartTime > MINIMUM_DISPLAY_TIMEOUT) {
			time = 0;
		}

		// A negative delay is clamped to 0, so a late reply starts MainActivity at once. The
		// splash finishes right after starting it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(SplashActivity.this,
						MainActivity.class);
				mainIntent.putExtras(getIntent()); // e.g. "room_params" of a push
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}
		}, (time > 0 ? time : 0));
	}

	/**
	 * 登录处理
	 */
	private void doLoginSuccess(LiveUserInfo info, boolean isOpenplat) {
		
		try {
			if (info != null) {
				UserManager.setLogin(info);
				startMainActivity();
			}
		} catch (Exception e) {
			// Exceptions from storing the user or from scheduling the start are only logged, and
			// the splash stays on screen.
			LogUtils.printStackTrace(e);
		}
	}

	/** 账号登陆返回 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginRs(LoginResolve loginResolve) {

		LogUtils.d(LogManager.LOGIN_LOG, TAG,"CLASS SplashActivity,FUNC onEventLoginRs(),RUN...");

		// On success the reply fields are copied into a LiveUserInfo, which becomes the stored
		// user.
		if (loginResolve.isSuccess()) {
			// 登陆成功
			LiveUserInfo user = new LiveUserInfo();
			user.guagua_id = loginResolve.uid;
			user.meck = loginResolve.meck;
			user.guagua_name = loginResolve.nickName;
			user.isNP = loginResolve.isNew;
			user.isAdmin = loginResolve.isAdmin;
			user.authtoken = loginResolve.webToken;
			doLoginSuccess(user, true);

		} else {
			// 登陆失败，重新打开登陆界面
			startActivity(new Intent(SplashActivity.this, LoginActivity.class));
			// This failure path does not pass the launch extras on, unlike the other paths.
			finish();
		}
	}

	/** 初始化返回 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventInitRs(InitBean initBean) {
		if (initBean.is_login) {
			// 启动主页
			startMainActivity();
		} else {
			// With no stored meck nothing is sent, and the splash stays until another event
			// arrives.
			if (!TextUtils.isEmpty(UserManager.getMeck())) {
				// 本地有登录凭证时重新登录
				new HomeRequest().loginPeriod(UserManager.getMeck());
			}

		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetCQSList(CqsService cqsService) {
		// A failed reply leaves the list already held in LiveRoomManager unchanged.
		if (cqsService.isSuccess()) {
			//保存数据
			LiveRoomManager.getInstance().cqsList = cqsService.list;
			LiveRoomManager.getInstance().ClientSpType= cqsService.ispType;
		}
	}


	/**
	 * 获取剩余显示时间
	 */
	private long getLimitTime() {
		// Example: with mEndTime at t+3000 and the current time at t+3500 the result is -500,
		// which startMainActivity treats as no delay.
		long time = mEndTime - System.currentTimeMillis();
		return time;
	}


}
