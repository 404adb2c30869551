package com.eldanex.commerce.ui.personal;

import android.os.Bundle;

import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;

/** "About us": the about page of the service, in the app's web page screen. */
public class AboutUsActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_URL, AppConstant.PAGE_ABOUT);
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
    }
}
