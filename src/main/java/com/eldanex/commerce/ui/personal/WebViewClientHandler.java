/*
 * Runs the web login inside OpenPlatFormActivity. Every link loads in the same WebView, and a
 * loading indicator covers each page load. After each page, the cookie for the activity's url
 * decides whether the login is finished.
 */
package com.eldanex.commerce.ui.personal;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the web login's pages in the view; once the page has set the login cookie, the login is returned. */
class WebViewClientHandler extends WebViewClient {

    private final OpenPlatFormActivity activity;

    WebViewClientHandler(OpenPlatFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps navigation inside this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoading(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoading();
        String cookie = OpenPlatFormActivity.getCookieValue(activity.url);
        // Only a cookie containing login.authToken ends the screen; other pages just finish
        // loading.
        if (cookie != null && cookie.contains("login.authToken")) {
            activity.finishWithCookie(activity.url);
        }
    }
}
