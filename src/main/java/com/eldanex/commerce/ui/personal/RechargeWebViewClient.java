/*
 * Drives the payment WebView. Navigation stays inside the view until a URL with a result appears,
 * and page events update the activity's loading, refresh and error views.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The bank-card payment page: loading state, the error view, and the payment's end: a page URL
 * with a "pay_result" parameter (success, fail or cancel) closes the screen with that result.
 */
class RechargeWebViewClient extends WebViewClient {

    private final WebRechargeActivity activity;

    RechargeWebViewClient(WebRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Opaque URIs such as tel: cannot carry query parameters, and getQueryParameter throws on
        // them. They are therefore treated as having no result.
        String result = uri.isHierarchical() ? uri.getQueryParameter("pay_result") : null;
        if (result != null) {
            Intent data = new Intent();
            data.putExtra("pay_result", result);
            activity.setResult(Activity.RESULT_OK, data);
            // Returning true tells the WebView the URL was handled, so the result URL itself is
            // never loaded.
            activity.finishDirectly();
            return true;
        }
        // Any other URL is loaded in this same view rather than handed to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new page hides the error view first, so a retry after an error clears it.
        activity.webContainer.hideErrorView();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // pageLoaded stays true after the first finished page, which stops RechargeChromeClient
        // from showing the loading view again.
        activity.pageLoaded = true;
        activity.dismissLoading();
        activity.pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.webContainer.showErrorView();
    }
}
