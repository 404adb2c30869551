/*
 * Loads a bank-card recharge page in a WebView and controls how the page is left. onCreate reads
 * the URL, type, amount and payer ID from the intent and falls back to AppGlobals.rechargeUrl when
 * the URL is missing. It then configures the WebView, sets a cookie for the page's host and loads
 * the page. finish is overridden: while the web history can go back it steps back instead of
 * closing. Otherwise it clears every WebView cookie and returns RESULT_OK, carrying the failure
 * extra unless disableFailExtra was called.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.R;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.CookieHelper;
import com.eldanex.guagua.widget.GGWebView;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.widget.DialogBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * "充值"-"银行卡充值"页面
 */
public class WebRechargeActivity extends PersonBaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	/**
	 * Intent extra key that finish sets to true to signal a failed payment.
	 */
	public static String EXTRA_SHOULD_ENTER_RECHARGE_FAIL = "SHOULDENTERRECHARGEFAIL";

	WebView webView;
	GGWebView webContainer;
	PullToRefreshScrollView pullToRefreshView;
	View contentView;
	String pageUrl;
	String money;
	String payUserId;
	String rechargeType;

	/**
	 * 表示本页禁用返回导航
	 */
	boolean noBackNavigation = false;

	/**
	 * 表示关闭时发送extra：支付失败
	 */
	boolean sendFailExtra = true;

	/**
	 * Cleared before every pull-to-refresh reload.
	 */
	boolean pageLoaded = false;

	@Override
	protected final boolean requiresLogin() {
		// Login is required before this page can be opened.
		return true;
	}

	void disableFailExtra() {
		// After this call, finish still returns RESULT_OK but without the failure extra.
		this.sendFailExtra = false;
	}

	void finishDirectly() {
		// Calls the base finish, skipping the history check, cookie clearing and result setup of
		// the override.
		super.finish();
	}

	@Override
	public void finish() {
		// Back navigation inside the page happens only when it is allowed, the error view is GONE
		// and the WebView has history. GoBackRunnable runs 50 ms after goBack.
		if (!this.noBackNavigation && this.webContainer.getErrorViewVisibility() == View.GONE
				&& this.webView.canGoBack()) {
			this.webView.goBack();
			this.webView.postDelayed(new GoBackRunnable(this), 50);
		} else {
			// removeAllCookie clears all WebView cookies for the app, not just this page's host,
			// and sync pushes that to storage.
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();

			// 发送固定的extra以示支付失败
			Intent intent = new Intent();
			if (this.sendFailExtra) {
				intent.putExtra(
						WebRechargeActivity.EXTRA_SHOULD_ENTER_RECHARGE_FAIL,
						true);
			}
			// The result is RESULT_OK in every case; failure is shown only by the extra.
			this.setResult(Activity.RESULT_OK, intent);
			super.finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ggcommerce_layout_web_recharge);

		this.setTitle("银行卡支付");
		this.setRightButtonImage(R.drawable.com_eldanex_btn_back);
		this.pageUrl = this.getIntent().getStringExtra("url");
		this.rechargeType = this.getIntent().getStringExtra("type");
		this.money = this.getIntent().getStringExtra("WebRechargeActivity_Money");
		this.payUserId = this.getIntent().getStringExtra("payUserId");

		LogUtils.debug("WebRechargeActivity", "url: " + this.pageUrl);

		if (this.pageUrl == null) {
			// Used when the intent carries no "url" extra.
			this.pageUrl = AppGlobals.rechargeUrl;
		}

		this.contentView = this.findViewById(R.id.rel_content);

		// Sets the shared enabled flag through ActivityUtils to false while this page is open.
		ActivityUtils.setEnabled(this, false);

		this.webContainer = (GGWebView) this.findViewById(R.id.webContainer);
		this.webContainer.init();
		this.pullToRefreshView = this.webContainer.getPullToRefreshView();
		this.pullToRefreshView
				.setOnRefreshListener(this);
		this.webView = this.webContainer.getWebView();
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);

		// 通过反射设置页面缓存容量（仅WebSettingsClassic提供该方法）
		try {
			// WebSettingsClassic exists only on some Android versions. Where it is missing,
			// ClassNotFoundException is logged and the default page cache is kept; otherwise the
			// capacity is set to 5.
			Class<?> webSettings = Class
					.forName("android.webkit.WebSettingsClassic");
			java.lang.reflect.Method method = webSettings.getMethod(
					"setPageCacheCapacity", int.class);
			method.invoke(settings, 5);
		} catch (ClassNotFoundException e) {
			LogUtils.debug("tag", "ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		this.webView.setWebViewClient(new RechargeWebViewClient(this));

		// set up webchromeclient
		this.webView.setWebChromeClient(new RechargeChromeClient(this, (byte) 0));

		URL url;
		try {
			// 设置Cookie
			url = new URL(this.pageUrl);
			// If the URL is malformed the cookie is skipped but the page is still loaded below.
			CookieHelper.setCookie(this, url.getHost());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.webView.loadUrl(this.pageUrl);

		LogUtils.debug("WebRechargeActivity", this.pageUrl);
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// pageLoaded is reset before reload so the flag reflects the new load.
		this.pageLoaded = false;
		this.webView.reload();
	}

	/**
	 * 弹出联系我们对话框
	 */
	@Override
	public void onRightBtnClick(View v) {
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setMessage(R.string.ggcommerce_home_contactus_phone_number);
		dialogBuilder.setNegativeButton(R.string.ggcommerce_home_contactus_cancel, null);
		// The confirm button's action is handled by RechargeDialogListener, and cancel has no
		// listener.
		dialogBuilder.setPositiveButton(R.string.ggcommerce_home_contactus_confirm,
				new RechargeDialogListener(this));
		dialogBuilder.show();
	}

}
