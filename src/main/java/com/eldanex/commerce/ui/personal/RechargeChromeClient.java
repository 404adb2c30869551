/*
 * Tracks the WebView's load progress to drive the activity's loading view.
 */
package com.eldanex.commerce.ui.personal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the loading view while the payment page's first load runs. */
class RechargeChromeClient extends WebChromeClient {

    private final WebRechargeActivity activity;

    RechargeChromeClient(WebRechargeActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // While progress is below 100 and no page has finished yet, the loading view is shown
        // unless it is already showing. Once RechargeWebViewClient sets pageLoaded, each progress
        // update dismisses it.
        if (newProgress < 100 && !activity.pageLoaded) {
            if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
                activity.showLoading(false);
            }
        } else {
            activity.dismissLoading();
        }
    }
}
