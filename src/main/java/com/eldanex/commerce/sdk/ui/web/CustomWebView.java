/*
 * WebView that writes session and device values as cookies for the target URL before each loadUrl.
 * setCookies sets the user fields only when LiveSDKManager.userInfo is non-null. It then always
 * sets the device, network, version, language and channel values, and finally syncs the cookie
 * store. clearAllCookies removes every cookie through the same manager.
 */
package com.eldanex.commerce.sdk.ui.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.UserInfo;

public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context) {
		super(context);
	}

	/**
	 * 加载URL时，把必要的参数添加到cookie里面去
	 */
	@Override
	public void loadUrl(String url) {
		// Cookies are set before super.loadUrl so the first request to the URL already carries
		// them.
		setCookies(getContext(), url);
		super.loadUrl(url);
	}

	private void setCookies(Context context, String url) {
		// CookieSyncManager must be created before getInstance is called on it at the end of this
		// method.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		StringBuilder sb = new StringBuilder();
		UserInfo userInfo = LiveSDKManager.userInfo;
		if (userInfo != null) {
			appendCookie(sb, cookieManager, url, "guagua_id", userInfo.guagua_id);
			appendCookie(sb, cookieManager, url, "authtoken", userInfo.authtoken);
			appendCookie(sb, cookieManager, url, "meck", userInfo.meck);
			appendCookie(sb, cookieManager, url, "guagua_authtoken", userInfo.guagua_authtoken);
		}
		// Example: a manufacturer and model that join into a 25-character string are cut to the
		// first 20 characters.
		String MOBILE = Build.MANUFACTURER + " " + android.os.Build.MODEL;
		if (MOBILE.length() > 20) {
			MOBILE = MOBILE.substring(0, 20);
		}
		String SV = Build.VERSION.RELEASE;

		appendCookie(sb, cookieManager, url, "did", BaseApplication.IMEI);
		appendCookie(sb, cookieManager, url, "network", BaseApplication.netType);
		appendCookie(sb, cookieManager, url, "mobile", MOBILE);
		appendCookie(sb, cookieManager, url, "oemid", String.valueOf(BaseApplication.OEMID));
		appendCookie(sb, cookieManager, url, "version", BaseApplication.version);
		appendCookie(sb, cookieManager, url, "sv", SV);
		appendCookie(sb, cookieManager, url, "language", BaseApplication.language);
		appendCookie(sb, cookieManager, url, "channel", BaseApplication.channel);

		CookieSyncManager.getInstance().sync();
	}

	private void appendCookie(StringBuilder buf, CookieManager cookieManager, String url, String paramName,
			String paramValue) {
		// The shared buffer is emptied each time, so every setCookie call sends exactly one
		// name=value; pair. A null value is appended as the text null.
		buf.delete(0, buf.length());
		buf.append(paramName).append("=").append(paramValue).append(";");
		cookieManager.setCookie(url, buf.toString());
	}

	public void clearAllCookies() {
		CookieSyncManager.createInstance(getContext());
		CookieSyncManager.getInstance().startSync();

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

}
