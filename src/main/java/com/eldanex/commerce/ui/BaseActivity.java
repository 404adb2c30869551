package com.eldanex.commerce.ui;

import android.content.Intent;

import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.ui.personal.LoginActivity;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.modules.util.ToastUtil;

/**
 * Base of the other version's screens: the title bar of BaseFragmentActivity, toasts, and a login
 * gate: a screen whose requiresLogin() is true opens the login screen instead when nobody is signed in.
 */
public class BaseActivity extends BaseFragmentActivity {

    /** Checked once the screen is set up, so a screen's own finish() can run. */
    @Override
    protected void onStart() {
        super.onStart();
        if (requiresLogin() && !LoginStore.isLogin() && !isFinishing()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /** Whether the screen needs a signed-in user. */
    protected boolean requiresLogin() {
        return false;
    }

    protected void showToast(int resId) {
        ToastUtil.show(this, resId);
    }

    protected void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    /** Shows the right title button with the drawable. */
    public void setRightIcon(int resId) {
        setRightBtnDrawable(resId);
    }

    public void setRightButton(int resId) {
        setRightBtnDrawable(resId);
    }

    public void setRightButtonImage(int resId) {
        setRightBtnDrawable(resId);
    }
}
