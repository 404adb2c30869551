package com.eldanex.commerce.sdk.webcmd;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that carries out the page's web commands ("guagua://guagua::...") instead of
 * loading them.
 */
public class BaseWebViewClient extends WebViewClient {

    private WebCmdParser mWebCmdParser = new WebCmdParser();

    public void setWebCmdHandler(DefaultWebCmdHandler webCmdHandler) {
        mWebCmdParser.setWebCmdHandler(webCmdHandler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mWebCmdParser.handle(url) || super.shouldOverrideUrlLoading(view, url);
    }
}
