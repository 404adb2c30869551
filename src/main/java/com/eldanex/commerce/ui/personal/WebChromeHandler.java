package com.eldanex.commerce.ui.personal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the web login page's title when the screen was opened without one. */
class WebChromeHandler extends WebChromeClient {

    private final OpenPlatFormActivity activity;

    WebChromeHandler(OpenPlatFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.getIntent().getIntExtra("title", 0) == 0) {
            activity.setTitle(title);
        }
    }
}
