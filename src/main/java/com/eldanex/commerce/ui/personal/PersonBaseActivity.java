/*
 * Base activity for the personal screens: it adds null-tolerant helpers for dialogs, views and
 * event-bus listeners, a loading overlay and toast shortcuts. Subclasses open the overlay with
 * showLoading and close it with dismissLoading. A press on the left title button closes the
 * overlay before the base class handles the press.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.ui.BaseActivity;
import com.eldanex.guagua.widget.LoginLoadingView;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ToastUtil;

public class PersonBaseActivity extends BaseActivity {
  /**
   * Holds only the overlay from the latest showLoading call; an earlier one still showing is no
   * longer reachable through this field.
   */
  LoginLoadingView loadingDialog;

  protected static void dismissDialog(Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  protected static void hideView(View v) {
    if (v != null) {
      v.setVisibility(View.GONE);
    }
  }

  /**
   * A null listener is skipped, so subclasses can pair this with unregisterListener without their
   * own null checks.
   */
  protected static void registerListener(ResponseListener listener) {
    if (listener != null) {
      EventBusHolder.getInstance().getBus().register(listener);
    }
  }

  protected static void showView(View v) {
    if (v != null) {
      v.setVisibility(View.VISIBLE);
    }
  }

  protected static void unregisterListener(ResponseListener listener) {
    if (listener != null) {
      EventBusHolder.getInstance().getBus().unregister(listener);
    }
  }

  protected static void logDebug(String msg) {
    LogUtils.debug("tag", msg);
  }

  /**
   * Empty hook; PersonalInfoActivity overrides it to dispatch on the clicked view's id.
   */
  public void click(View v) {}

  protected final void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  protected final String getStringRes(int id) {
    return getResources().getString(id);
  }

  protected final void showLoading(boolean isForce) {
    // Builds a new overlay on every call, passes isForce to setForce and overwrites the field.
    loadingDialog = new LoginLoadingView(this).setForce(isForce);
    loadingDialog.show();
  }

  @Override
  protected final void showToast(int id) {
    ToastUtil.show(this, id);
  }

  @Override
  protected final void showToast(String msg) {
    ToastUtil.show(this, msg);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onLeftBtnClick(View view) {
    // The overlay is dismissed first, so it is gone before the base class handles the press.
    dismissLoading();
    super.onLeftBtnClick(view);
  }
}
