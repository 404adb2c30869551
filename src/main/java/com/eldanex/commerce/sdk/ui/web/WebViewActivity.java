/*
 * Screen that shows one web page in a CustomWebView. onCreate takes the URL from the EXTRA_URL
 * extra or, failing that, from the path of the intent's data URI, and finishes at once if neither
 * gives one. init then configures the WebView, exposes a WebSocket factory to page scripts and
 * loads the URL after resolving it through the network manager's HTTP config. The progress view is
 * shown while loading and hidden when the page finishes or fails. onResume reloads when
 * needRefresh is set, and onDestroy closes the factory's sockets before tearing down the WebView.
 */
package com.eldanex.commerce.sdk.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.webcmd.BaseWebViewClient;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.strumsoft.websocket.phonegap.WebSocket;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.util.Vector;

public class WebViewActivity extends BaseFragmentActivity {

	public static String URL = "url";
	public static String ACTIVITYID = "activityid";
	/**
	 * When other code sets this, the next onResume reloads the page and clears the flag.
	 */
	public boolean needRefresh;
	private static final String TAG = "WebViewActivity";

	/**
	 * true 显示Title 默认显示
	 */
	public final static String EXTRA_SHOW_TITLE = "show_title";

	public final static String EXTRA_URL = "url";
	public final static String PARAM_URL = "url";

	public final static String EXTRA_ACT_ID = "act_id";

	/**
	 * 是否显示进度条
	 */
	public final static String EXTRA_NEED_SHOW_PROGRESS = "need_show_progress";

	/**
	 * 加载的URL
	 */
	protected String url;

	/**
	 * 活动Id
	 */
	protected int actId = 0;

	protected boolean isShowTitle = true;

	protected boolean needShowProgress = false;

	protected CustomWebView mWebView;

	protected View progressBar;

	private Handler mHandler;

	private WebSocketFactory mWebSocketFactory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		isShowTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why the title check sits
		// between super.onCreate and setContentView.
		if (!isShowTitle) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.li_activity_webview);
		url = intent.getStringExtra(EXTRA_URL);
		if (TextUtils.isEmpty(url)) {
			Uri uri = intent.getData();
			if (uri == null) {
				finish();
				return;
			}
			String path = uri.getPath();
			if (TextUtils.isEmpty(path)) {
				finish();
				return;
			}
			// Drops the leading slash; for a data URI whose path is /page.html, the URL becomes
			// page.html.
			url = path.substring(1);
		}
		actId = intent.getIntExtra(EXTRA_ACT_ID, 0);
		// The progress view is shown unless the intent passes false.
		needShowProgress = intent.getBooleanExtra(EXTRA_NEED_SHOW_PROGRESS,
				true);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(11)
	private void init() {
		// The layout must declare webview as a CustomWebView, or this cast fails.
		mWebView = (CustomWebView) findViewById(R.id.webview);
		progressBar = findViewById(R.id.rl_loading);
		if (needShowProgress) {
			progressBar.setVisibility(View.VISIBLE);
		}
		mHandler = new Handler();
		// Built with a Handler on the UI thread and exposed to page scripts under the name
		// WebSocketFactory, so JavaScript can open sockets through it.
		mWebSocketFactory = new WebSocketFactory(mHandler, mWebView);
		mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // --允许JS打开窗口
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 启动硬加速
		try {
			// The window flag exists only from API 11, hence the version check; any exception is
			// only printed, so loading still goes on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// Goes through CustomWebView.loadUrl, so the session and device cookies are set before the
		// request.
		mWebView.loadUrl(NetManager.getInstance().getHttpConfig().resolveUrl(url));
		LogUtils.d(TAG, url);
	}

	@Override
	protected void onResume() {
		// Cleared before reloading so each refresh request reloads the page only once.
		if (needRefresh) {
			needRefresh = false;
			LogUtils.i("WebViewActvity", "webview reload");
			mWebView.loadUrl(NetManager.getInstance().getHttpConfig().resolveUrl(url));
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes each socket in the factory's list so none stays open after the page is gone.
		if (null != mWebSocketFactory) {
			Vector<WebSocket> v = mWebSocketFactory.getSocketList();
			for (WebSocket value : v) {
				value.close();
			}
		}
		if (null != mWebView) {

			// The WebView is removed from its parent and its children are removed before destroy,
			// so no view hierarchy still holds it.
			ViewParent parent = mWebView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mWebView);
			}

			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected boolean hasCustomTitle() {
		return isShowTitle;
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Uses the page's title as the activity title.
			WebViewActivity.this.setTitle(title);
		}

	}

	private class MyWebViewClient extends BaseWebViewClient {

		public MyWebViewClient() {
			// Each client gets its own DefaultWebCmdHandler tied to this activity.
			setWebCmdHandler(new DefaultWebCmdHandler(WebViewActivity.this));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Checked so the progress view is hidden only when it was shown.
			if (needShowProgress) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			LogUtils.d(TAG, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// An error also hides the progress view, so a failed load does not leave it on screen.
			if (needShowProgress) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
