/*
 * Shows the settings page and sends each tapped entry to its own screen, dialog or web page.
 * onCreate binds the views and picks the cache label from the environment flag. It then sets
 * cacheDir before starting CacheSizeTask on a new thread, so calculateCacheSize can read the
 * directory. A SettingsEventListener is registered on the event bus and unregistered in onDestroy.
 * Clearing the cache asks for confirmation first. showCacheClearProgress shows a loading dialog
 * and runs ClearCacheThread on a new thread, and scheduleCacheRefresh posts
 * DelayedCacheRefreshTask after 300 ms.
 */
package com.eldanex.commerce.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.net.request.ActivityTracker;
import com.eldanex.commerce.util.CacheDirUtils;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.SharedPrefs;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.modules.widget.LoadingDialog;

import java.io.File;

public class SystemSettingActivity extends PersonBaseActivity {
	Button clearCacheButton;
	TextView cacheSizeText;
	Button logoutButton;
	long cacheSize;
	LoadingDialog progressDialog;
	File cacheDir;
	SettingsEventListener settingsListener;
	ActivityTracker activityTracker;

	private TextView newVersionTipView;

	/**
	 * 缓存目录下各文件与数据库文件的总大小
	 */
	long calculateCacheSize() {
		// Only direct entries are counted, with no recursion into subfolders; the loop expects
		// listFiles to return an array.
		File[] files = this.cacheDir.listFiles();
		long total = 0L;
		for (File file : files) {
			if (file != null) {
				total += file.length();
			}
		}
		// The "guagua" database file is added on top, e.g. files of 1000 and 2000 bytes plus a
		// 500-byte database give 3500.
		File databasePath = this.getDatabasePath("guagua");
		return databasePath != null ? total + databasePath.length() : total;
	}

	final void showCacheClearProgress() {
		this.progressDialog = new DialogBuilder(this).setMessage(
				this.getStringRes(R.string.ggcommerce_cache_clear_progress))
				.show();
		// The loading dialog is kept in progressDialog so code outside this method can dismiss it
		// when clearing ends.
		new Thread(new ClearCacheThread(this)).start();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {

		// "清理缓存"
		case R.id.button_clear_cache:
			// 确认清除缓存对话框
			new DialogBuilder(this)
					.setMessage(this.getResources().getString(
							R.string.ggcommerce_settings_cache_clear))
					.setPositiveButton(this.getResources().getString(R.string.ggcommerce_ok),
							new ClearCacheConfirmListener(this))
					.setNegativeButton(this.getResources().getString(
							R.string.ggcommerce_cancel), null).create().show();
			break;

		// "推送消息设置"
		case R.id.notification:
			Intent intent = new Intent(this, PushMessageSettingActivity.class);
			this.startActivity(intent);
			break;

		// "反馈"
		case R.id.feedback:
			intent = new Intent(this, FeedBackActivity.class);
			this.startActivity(intent);
			break;

		// "五星好评"
		case R.id.rateus:
			try {
				// The market scheme opens this app's own store page; if no app handles it,
				// ActivityNotFoundException is caught and a toast is shown instead.
				Uri uri = Uri.parse("market://details?id="
						+ this.getPackageName());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				this.showToast(this
						.getString(R.string.com_eldanex_cannot_change_setting));
			}
			break;

		// "关于"
		case R.id.more_about:
			// 去除"新版"提示view
			if (this.newVersionTipView.getVisibility() == View.VISIBLE) {
				// 记录本地
				SharedPrefs.putInt(this, "new_version_tip",
						this.getClass().getSimpleName(), 1);
				this.hideView(newVersionTipView);
			}
			intent = new Intent(this, AboutActivity.class);
			this.startActivity(intent);
			break;

		case R.id.webview_course:
			// The course URL comes from the application's service holder and opens in any app that
			// handles ACTION_VIEW for it.
			String url = ((GuaGuaApplication) SystemSettingActivity.this
					.getApplicationContext()).getServiceHolder().getCourseUrl();
			intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			SystemSettingActivity.this.startActivity(intent);
			break;

		case R.id.webview_causes:
			// The app-specific guagua scheme carries a local asset page path as its payload.
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("guagua://com.eldanex.action_viewweb/file:///android_asset/webhtml/cause.html"));
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	protected final void scheduleCacheRefresh() {
		// Schedule cache refresh
		new Handler().postDelayed(new DelayedCacheRefreshTask(this), 300);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ggcommerce_settings_page);
		this.setTitle(R.string.ggcommerce_settings_title);
		this.logoutButton = (Button) findViewById(R.id.button_clear_cache);
		this.newVersionTipView = (TextView) findViewById(R.id.new_version);
		this.cacheSizeText = (TextView) this
				.findViewById(R.id.textview_cache_size);
		// The webview_course button is shown only when the service holder reports the preprod
		// environment, and the cache label is hidden then.
		this.clearCacheButton = (Button) findViewById(R.id.webview_course);

		if (((GuaGuaApplication) SystemSettingActivity.this
				.getApplicationContext()).getServiceHolder()
				.isPreprodEnvironment()) {
			this.hideView(this.cacheSizeText);
			this.showView(this.clearCacheButton);
		} else {
			this.cacheSizeText
					.setText(this
							.getStringRes(R.string.ggcommerce_cache_clear_available));
		}
		this.cacheDir = CacheDirUtils.getCacheDir();

		new Thread(new CacheSizeTask(this)).start();

		this.settingsListener = new SettingsEventListener(this);
		EventBusHolder.getInstance().getBus().register(this.settingsListener);

		this.activityTracker = new ActivityTracker(this.toString());
	}

	@Override
	protected void onDestroy() {
		// Nulling the field after unregistering makes a second onDestroy call skip the unregister.
		if (this.settingsListener != null) {
			EventBusHolder.getInstance().getBus().unregister(this.settingsListener);
			this.settingsListener = null;
		}
		super.onDestroy();
	}
}
