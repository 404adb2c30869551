/*
 * Offline placeholder with a retry button: it checks connectivity when built and on each retry
 * tap, showing itself while offline and hiding when online. When back online it calls the
 * registered listener's onNetworkAvailable. The check in the constructor runs before
 * setNetViewListener can be called, so only retry taps can reach a listener.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldanex.commerce.R;
import com.eldanex.modules.util.ScreenUtils;

/** 网络不行时的状态 */
public class NoNetView extends LinearLayout implements View.OnClickListener {
    Button retryButton;
    private NetViewListener netViewListener;

	public NoNetView(Context context) {
		super(context);
        initView();
    }

    public NoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_net, this);
        retryButton = (Button) findViewById(R.id.button_retry);
        retryButton.setOnClickListener(this);
        checkNetwork();
    }

    /**
     * 判断网络是否正常，并据此显示或隐藏
     */
    private void checkNetwork() {
        // 网络连接相关工具
        if (ScreenUtils.isNetworkAvailable(getContext())) {
            if (netViewListener != null) {
                netViewListener.onNetworkAvailable();
            }
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every retry tap runs the same check again, so the view hides itself once the network is
        // back.
        checkNetwork();
    }

    public void setNetViewListener(NetViewListener listener) {
        this.netViewListener = listener;
    }
}
