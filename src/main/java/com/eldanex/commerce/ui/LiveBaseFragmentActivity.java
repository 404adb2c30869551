/*
 * Base activity that tracks whether it is on screen between onResume and onPause, and shows toasts
 * only while it is. It owns a single loading dialog and dismisses it in onDestroy. On each
 * onResume and onStop it asks PackUtils whether the app is in the background and calls the
 * foreground or background hook to match. The static lastForegroundTime is one timestamp shared by
 * every instance of every subclass.
 */
package com.eldanex.commerce.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PackUtils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.utils.UIUtils;

public class LiveBaseFragmentActivity extends BaseFragmentActivity {
    private static final String TAG = "LiveBaseFragmentActivity";
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 milliseconds.
     */
    public static final long BACKGROUND_TIMEOUT = 2 * 60 * 60 * 1000;// 2小时

    private boolean isVisible = false;// 是否显示中
    private Dialog loadingDialog;
    /**
     * Static, so all activities read and write the same value; it starts at class-load time and
     * each switch hook overwrites it.
     */
    public static long lastForegroundTime = System.currentTimeMillis();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // 判断后台常驻的情况是否切换到了前台
        boolean isRunningBackground = PackUtils.isRunningBackground(this);
        // The hook runs on every resume while the app is not judged to be in the background, not
        // only when returning from the background.
        if (!isRunningBackground) {
            handleChangeForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 判断是否切换到了后台
        boolean isRunningBackground = PackUtils.isRunningBackground(this);
        if(isRunningBackground){//切换到后台
            handleChangeBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissAnimLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isVisible() {
        return isVisible;
    }

    /**
     * Toasts asked for between onPause and onResume are dropped, not queued.
     */
    protected void toast(String text) {
        if (isVisible()) {
            ToastUtils.showToast(this,text,true);
        }
    }

    protected void toast(int resId) {
        if (isVisible()) {
            ToastUtils.showToast(this, resId,true);
        }
    }

    @Override
    protected void showAnimLoading(String alert, boolean canWatchOutsideTouch, boolean dimBehindEnabled) {
        loadingDialog = UIUtils.showAnimLoading(this, alert, canWatchOutsideTouch, dimBehindEnabled);
    }

    /**
     * @Description 显示默认的加载动画
     */
    protected void showAnimLoading() {
        // This creates a dialog only when none is held, whereas the overridden variant above
        // replaces the reference every time.
        if (loadingDialog == null) {
            loadingDialog = UIUtils.showAnimLoading(this, "", false, false);
        }
    }

    @Override
    protected void dismissAnimLoading() {
        UIUtils.dismissAnimLoading(loadingDialog);
        // Clearing the reference lets the no-argument showAnimLoading create a fresh dialog next
        // time.
        loadingDialog = null;
    }
    /**
     * @Description 处理切换到后台的逻辑
     */
    protected void handleChangeBackground() {
        // The background switch time is stored in the same field that the foreground hook sets.
        lastForegroundTime = System.currentTimeMillis();//记录切换到后台的时间
        LogUtils.i(TAG,"BackGround  handleChangeBackground");
    }

    /**
     * @Description 处理切换到前台的逻辑
     */
    protected void handleChangeForeground() {
        long now = System.currentTimeMillis();
        LogUtils.i(TAG,"BackGround handleChangeForeground");
        lastForegroundTime = now;
    }

}
