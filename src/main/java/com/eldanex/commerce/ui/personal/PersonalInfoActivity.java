/*
 * Profile detail screen: onCreate fills the nickname and ID from LoginStore, registers
 * PersonalInfoListener on the event bus, starts both requests and shows a forced loading overlay.
 * The public callbacks onUserInfoLoaded and onCoinsLoaded write into LoginStore and the views, and
 * onLoadError shows a toast. click opens the nickname editor with request code 1000 or an exchange
 * dialog with an input field, and onActivityResult stores the edited nickname.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.util.LoginStore;
import com.eldanex.commerce.bean.LoginInfo;
import com.eldanex.commerce.net.api.JsonHelper;
import com.eldanex.commerce.net.api.MineInfoRequest;
import com.eldanex.commerce.net.request.MissionRequest;
import com.eldanex.commerce.sdk.ui.room.IdentityView;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.widget.DialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends PersonBaseActivity {
  PersonalInfoListener userInfoListener;

  IdentityView identityView;
  TextView coinsText;
  TextView peasText;
  Button saveButton;

  MissionRequest userInfoLoader;
  MineInfoRequest mineInfoLoader;

  private TextView nicknameText;
  private TextView idText;

  boolean loaded = false;

  /**
   * Both values hold -1 until onCoinsLoaded parses a response, so the exchange dialog shows -1 if
   * it opens first.
   */
  String coinsValue = "-1";
  String peasValue = "-1";
  int peasCount = -1;

  int loadState;

  @Override
  public void click(View v) {
    switch (v.getId()) {
      case 2131361954: {
        Intent editInfoIntent = new Intent(this, ModifyPersonInfoActivity.class);
        editInfoIntent.putExtra("nickname", nicknameText.getText().toString());
        startActivityForResult(editInfoIntent, 1000);
        break;
      }
      case 2131361889: {
        DialogBuilder builder = new DialogBuilder(this);
        EditText editText = (EditText)View.inflate(this, 2130903105, null);
        // The message is two resource strings with the current peasCount placed between them; for
        // example, 25 peas puts "25" and then a line break between the two strings.
        builder.setMessage(getResources().getString(2131165381) + String.valueOf(peasCount) + "\n"
            + getResources().getString(2131165380));
        builder.useCustomView();
        builder.setView(editText);
        builder.setNegativeButton(2131165262, null);
        builder.setPositiveButton(2131165261, new ExchangeConfirmListener(this, editText));
        builder.show();
        break;
      }
    }
  }

  @Override
  public void finish() {
    // The IdentityView is released when the activity finishes.
    identityView.release();
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK for request 1000 updates both the label and LoginStore; the returned Intent
    // must carry the nickname extra.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1000: {
          String nickname = data.getStringExtra("nickname");
          nicknameText.setText(nickname);
          LoginStore.setNickname(nickname);
          break;
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130903069);
    setTitle(2131165287);

    identityView = (IdentityView)findViewById(2131361959);
    nicknameText = (TextView)findViewById(2131361899);
    idText = (TextView)findViewById(2131361957);

    LoginInfo info = LoginStore.getLoginInfo();
    if (info != null) {
      nicknameText.setText(info.nickname);
      idText.setText(info.userId);
    }

    userInfoListener = new PersonalInfoListener(this);
    registerListener(userInfoListener);

    final String userInfoJson = getIntent().getStringExtra("userinfo");
    if (userInfoJson != null && !userInfoJson.equals("")) {
    }

    userInfoLoader = new MissionRequest(toString());
    userInfoLoader.request();

    saveButton = (Button)findViewById(2131361889);
    // This view's id matches the exchange case in click; it starts disabled.
    saveButton.setEnabled(false);

    coinsText = (TextView)findViewById(2131361887);
    peasText = (TextView)findViewById(2131361888);

    mineInfoLoader = new MineInfoRequest(toString());
    mineInfoLoader.request();
    // Passes true to setForce, and dismissLoading in the base class closes this overlay.
    showLoading(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    unregisterListener(userInfoListener);
  }

  public final void onUserInfoLoaded(String result) {
    // The raw JSON is saved first, then face is copied onto the login info. If face is missing,
    // the old value stays and the error is only printed.
    LoginStore.saveUserInfo(result);

    try {
      JSONObject jo = new JSONObject(result);
      LoginStore.getLoginInfo().face = jo.getString("face");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    nicknameText.setText(LoginStore.getNickname());
    identityView.setData(result);
  }

  protected final void onLoadError(int errorCode) {
    // After the toast, a new non-forced overlay replaces the field.
    showToast(getStringRes(2131165403));
    showLoading(false);
  }

  public final void onCoinsLoaded(String result) {
    try {
      JSONObject jo = new JSONObject(result);

      coinsValue = JsonHelper.getString(jo, "coins", null);
      peasValue = JsonHelper.getString(jo, "peas", null);

      // peas may be fractional text; Double.valueOf then intValue truncates toward zero, so "12.7"
      // becomes 12.
      peasCount = Double.valueOf(peasValue).intValue();

      coinsText.setText(coinsValue);
      peasText.setText(peasValue);

      // Only coins is written back to LoginStore; peas stays in this activity.
      LoginStore.getLoginInfo().coins = coinsValue;

    } catch (JSONException e) {
      LogUtils.error(e);
    }
  }
}
