/*
 * Stacks two children in a FrameLayout: a PullToRefreshScrollView whose scrolling content holds
 * the WebView, and a centred TextView message. Callers load pages through getWebView and handle
 * pulls through getPullToRefreshView. They toggle the message with showErrorView and
 * hideErrorView. init hides it as well and turns on JavaScript.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/** A WebView in a pull-to-refresh scroll view, with an error view shown over it when a page fails. */
public class GGWebView extends FrameLayout {

    private PullToRefreshScrollView pullToRefreshView;
    private WebView webView;
    private TextView errorView;

    public GGWebView(Context context) {
        this(context, null);
    }

    public GGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshView = new PullToRefreshScrollView(context);
        webView = new WebView(context);
        // WRAP_CONTENT height lets the WebView grow to its page, so the outer scroll view does the
        // scrolling.
        pullToRefreshView.getRefreshableView().addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pullToRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setText("页面加载失败，下拉重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        // Added last, so when visible it draws over the whole refresh view; it starts GONE.
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Resets the view for a new page: the error view is hidden. */
    public void init() {
        errorView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public WebView getWebView() {
        return webView;
    }

    public PullToRefreshScrollView getPullToRefreshView() {
        return pullToRefreshView;
    }

    public int getErrorViewVisibility() {
        // Returns View.VISIBLE or View.GONE, the only values this class sets.
        return errorView.getVisibility();
    }

    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }
}
