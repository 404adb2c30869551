/*
 * Application entry point that wires the app's shared services once per process. onCreate sets up
 * logging, the HTTP configuration, the cache handler, the event bus modules, push, the
 * notification-click service, the image loader and the push helper, in that order. onInit fills
 * shared HTTP error texts and then runs the global and app initializers. The static instance, the
 * image option sets and the helpers built here are read elsewhere through the getters. The
 * push-sending methods read stored preferences and depend on onCreate having created pushHelper.
 */
package com.eldanex.commerce;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.eldanex.commerce.model.ServiceHolder;
import com.eldanex.commerce.helper.CommerceHelper;
import com.eldanex.commerce.net.http.AppCacheHandler;
import com.eldanex.commerce.net.http.AppHttpConfig;
import com.eldanex.commerce.net.http.PushHelper;
import com.eldanex.commerce.net.module.FeedbackListener;
import com.eldanex.commerce.net.module.HomeDataModule;
import com.eldanex.commerce.net.module.NoticeModule;
import com.eldanex.commerce.net.module.ShareModule;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.util.AppInitializer;
import com.eldanex.commerce.util.CacheDirUtils;
import com.eldanex.commerce.service.NotifyOnClickAgentService;
import com.eldanex.guagua.net.module.CommonModule;
import com.eldanex.modules.app.GuaGuaApp;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.net.http.CacheManager;
import com.eldanex.modules.net.http.HttpManager;
import com.eldanex.modules.net.http.HttpMessages;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.SharedPrefs;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class GuaGuaApplication extends LiveApplication {

	private AppHttpConfig httpConfig;
	public static DisplayImageOptions defaultImageOptions;
	public static DisplayImageOptions secondaryImageOptions;
	/**
	 * Assigned only in onCreate after super.onCreate(), so getInstance() returns null until then.
	 */
	private static GuaGuaApplication instance = null;
	private CommerceHelper commerceHelper;
	private ServiceHolder serviceHolder = new ServiceHolder();

	public static GuaGuaApplication getInstance() {
		return instance;
	}

	public final ServiceHolder getServiceHolder() {
		return serviceHolder;
	}

	public final CommerceHelper getCommerceHelper() {
		return commerceHelper;
	}

	public static boolean debugEnabled = false;
	public static boolean analyticsEnabled = false;

	@Override
	public final void reportError(Throwable exception) {
		MobclickAgent.reportError(this, exception);
	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate(), so the file log path is already in place while the
		// superclass sets itself up.
		LogUtils.setFileLogPath(CacheDirUtils.getLogDir().getAbsolutePath());
		super.onCreate();
		instance = this;

		commerceHelper = new CommerceHelper(this);
		// 15 masks the screen-size bits of screenLayout, so large or xlarge screens give
		// screenType 2 and small or normal ones give 1.
		screenType = (getResources().getConfiguration().screenLayout & 15) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;

		// The same config object is shared by HttpManager and the live SDK, so both see the same
		// HTTP settings.
		httpConfig = new AppHttpConfig();
		HttpManager.getInstance().setHttpConfig(httpConfig);
		LiveSDKManager.getInstance().setHttpConfig(httpConfig);

		CacheManager.getInstance().setCacheHandler(new AppCacheHandler());

		// The first call only creates the holder; init() must run before any module class is
		// registered.
		EventBusHolder.getInstance();
		EventBusHolder.getInstance().init();
		EventBusHolder.getInstance().register(HomeDataModule.class);
		EventBusHolder.getInstance().register(UserModule.class);
		EventBusHolder.getInstance().register(NoticeModule.class);
		EventBusHolder.getInstance().register(ShareModule.class);
		EventBusHolder.getInstance().register(CommonModule.class);
		EventBusHolder.getInstance().register(FeedbackListener.class);

		// Push is turned on only when it is off, so repeated launches don't restart it.
		if (!PushManager.getInstance().isPushTurnedOn(this)) {
			PushManager.getInstance().turnOnPush(this);
		}

		// 通知点击事件
		Intent notifyService = new Intent(this, NotifyOnClickAgentService.class);
		startService(notifyService);

		// Defaults to 2 MB; otherwise one sixth of the per-app memory class in MB, using integer
		// division, so a memory class of 64 gives 64 / 6 = 10, or 10 MB.
		int memCacheSize = (1024 * 1024 * 2);
		if (Build.VERSION.SDK_INT >= 5) {
			memCacheSize = (1024 * 1024) * (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 6);
		}

		defaultImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default_square_square).showImageForEmptyUri(R.drawable.img_default_square_square).showImageOnFail(R.drawable.img_default_square_square).cacheInMemory(true).cacheOnDisk(true).build();
		secondaryImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default_square_circular).showImageForEmptyUri(R.drawable.img_default_square_circular).showImageOnFail(R.drawable.img_default_square_circular).cacheInMemory(true).cacheOnDisk(true).build();
		File cacheDir = CacheDirUtils.getImageCacheDir();
		// At most 24657920 bytes on disc; unlimited if the cache's journal cannot be opened.
		DiskCache diskCache;
		try {
			diskCache = new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 24657920);
		} catch (IOException e) {
			diskCache = new UnlimitedDiskCache(cacheDir);
		}
		// LIFO serves the newest display request first, and denyCacheImageMultipleSizesInMemory
		// keeps one decoded size per image in the memory cache.
		ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)//
				.denyCacheImageMultipleSizesInMemory()//
				.memoryCache(new LruMemoryCache(memCacheSize))//
				.memoryCacheSize(memCacheSize)//
				.writeDebugLogs()//
				.diskCache(diskCache)//
				.defaultDisplayImageOptions(defaultImageOptions)//
				.tasksProcessingOrder(QueueProcessingType.LIFO)//
				.build();
		// Configuration is applied once here; BannerPagerAdapter and ShapeAnimView call the same
		// ImageLoader.getInstance().
		ImageLoader.getInstance().init(imageLoaderConfig);

		// The app-wide listener is attached only after the event bus and its modules are set up.
		eventListener = new AppEventListener(this);
		EventBusHolder.getInstance().getEventBus().addListener(eventListener);

		// sendClientId and sendPushSettings dereference pushHelper, so they need onCreate to have
		// run first.
		pushHelper = new PushHelper(toString());
		MobclickAgent.setDebugMode(true);
	}

	@Override
	protected final void onInit() {
		super.onInit();
		// The four shared HTTP error messages come from string resources before the global and app
		// initializers run.
		HttpMessages.networkError = getString(2131165278);
		HttpMessages.timeoutError = getString(2131165279);
		HttpMessages.serverError = getString(2131165280);
		HttpMessages.parseError = getString(2131165281);

		AppGlobals.init();

		AppInitializer.init(this);
	}

	AppEventListener eventListener;

	int mode = 1;

	private PushHelper pushHelper;

	/**
	 * Sends nothing when no client id is stored; the login type is read from the same "guagua"
	 * preferences.
	 */
	public final void sendClientId() {
		String clientId = SharedPrefs.getString(this, "guagua", "key_clientid");
		if (!TextUtils.isEmpty(clientId)) {
			int loginType = SharedPrefs.getInt(this, "guagua", "logintype");
			pushHelper.sendClientId(clientId, loginType);
		}
	}

	public final void sendPushSettings() {
		String setting = SharedPrefs.getString(GuaGuaApplication.this, "guagua", "key_push_setting");
		if (!TextUtils.isEmpty(setting)) {
			// Six '|'-separated fields are expected. A limit of -1 keeps trailing empty fields, so
			// "1|0|1|||" yields six elements, the last three empty.
			String[] settingArrays = setting.split("\\|", -1);
			// A value with fewer than five '|' separators has fewer than six elements, and the
			// index past its end throws ArrayIndexOutOfBoundsException.
			pushHelper.sendPushSettings(settingArrays[0], settingArrays[1], settingArrays[2], settingArrays[3], settingArrays[4], settingArrays[5]);
		}
	}

	@Override
	public final void exit() {
		// Analytics is told of the shutdown before the superclass exit runs.
		MobclickAgent.onKillProcess(this);
		super.exit();
	}
}
