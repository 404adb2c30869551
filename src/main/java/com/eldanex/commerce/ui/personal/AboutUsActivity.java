package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.webkit.WebView;

import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

/** "About us": the about page of the service. */
public class AboutUsActivity extends LiveBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConstant.PAGE_ABOUT);
    }
}
