/*
 * Entry screen offering QQ login, account login, registration and a skip option. Account login and
 * registration run as child activities with request codes 3000 and 2000. A result under request
 * code 1000 carries a CookieData, from which a LoginInfo is built and saved. After any of these
 * succeeds, the screen finishes with RESULT_OK and, if it was opened with a "room_info" extra,
 * re-enters that room with the anchor id. LoginEventReceiver is registered on the event bus in
 * onCreate and unregistered in onDestroy. The back key is consumed, so the screen closes through
 * skip or a completed login.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LoginInfo;
import com.eldanex.commerce.bean.RoomDetail;
import com.eldanex.commerce.http.request.LoginApi;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.guagua.widget.LoginLoadingView;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.SharedPrefs;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.LoadingDialog;

import com.sina.weibo.sdk.a.a.a;
import com.tencent.connect.b.t;
import com.tencent.tauth.c;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener {
    private ImageView qqButton;
    private TextView titleText;
    private TextView firstOptionText;
    private TextView guaguaLoginText;
    private TextView registerText;
    private TextView skipText;
    private View bottomView;
    
    LoginLoadingView loginDialog;

    private c tencentAuth;
    private a weiboSsoHandler;
    private t qqOpenApi;

    private LoginEventReceiver loginCallback;
    LoadingDialog loadingDialog;
    LoginApi loginPresenter;

    boolean isLoggingIn = false;

    /**
     * Set only when the starter passed "room_info"; anchorId is filled only in that case.
     */
    RoomDetail roomInfo;
    String anchorId;
    /**
     * Comes from the "from" extra; a value of 1 is reported to statistics as the launch source
     * (启动), and any other value as the login source (登录).
     */
    private int fromType;

    /**
     * Dismisses the dialog only when it is non-null and currently showing.
     */
    static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void showToast(LoginActivity activity, String message) {
        ToastUtils.show(activity, message);
    }

    static void showLoginFailedToast(LoginActivity activity) {
        ToastUtils.show(activity, 2131165398);
    }

    /**
     * Each button report goes out as the event "guideLoginFunction" with "from" and "func" keys.
     * For example, fromType 1 with the register button sends from=启动 and func=注册.
     */
    private void reportFunction(String function) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from", fromType == 1 ? "启动" : "登录");
        map.put("func", function);
        PageStatistics.onEvent(this, "guideLoginFunction", map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen in from the bottom; skip leaves with the matching bottom-out
        // animation.
        overridePendingTransition(R.anim.anim_bottom_in, 0);
        // The window feature is requested before setContentView because Android requires features
        // to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_login);

        bottomView = findViewById(R.id.bottom_view);
        titleText = (TextView) findViewById(R.id.title);
        firstOptionText = (TextView) findViewById(R.id.first_nav_option);
        guaguaLoginText = (TextView) findViewById(R.id.guagua_login);
        qqButton = (ImageView) findViewById(R.id.qq);
        registerText = (TextView) findViewById(R.id.register);
        skipText = (TextView) findViewById(R.id.skip);
        qqButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        firstOptionText.setOnClickListener(this);
        guaguaLoginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        skipText.setOnClickListener(this);

        loginCallback = new LoginEventReceiver(this);
        EventBusHolder.getInstance().getBus().register(loginCallback);
        loginPresenter = new LoginApi(toString());
        roomInfo = (RoomDetail) getIntent().getSerializableExtra("room_info");
        if (roomInfo != null) {
            // The anchor id defaults to 0 when the extra is missing, giving the string "0".
            anchorId = String.valueOf(getIntent().getIntExtra("anchor_id", 0));
        }
        fromType = getIntent().getIntExtra("from", 0);
        // The bottom margin is half of the screen height minus the navigation bar height. For
        // example, 1920 and 96 give (1920 - 96) / 2 = 912.
        int navHeight = (int) ((ActivityUtils.getScreenHeight() - getResources().getDimension(R.dimen.navigation_bar_height)) / 2);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
        lp.bottomMargin = navHeight;
        bottomView.setLayoutParams(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only OK results are handled here; other result codes go straight to the super call and
        // weiboSsoHandler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Request code 1000 expects the "cookie" and "logintype" extras that
                    // OpenPlatFormActivity puts in its result.
                    CookieData cookieResult = (CookieData) intent.getSerializableExtra("cookie");
                    LoginInfo loginResult = new LoginInfo();
                    loginResult.authToken = cookieResult.authToken;
                    loginResult.guaguaAuthToken = cookieResult.guaguaAuthToken;
                    loginResult.loginClient = cookieResult.loginClient;
                    loginResult.account = cookieResult.account;
                    loginResult.nickname = cookieResult.nickname;
                    // The returned login type is saved under "logintype" in the "guagua" prefs, as
                    // 0 when the extra is absent.
                    SharedPrefs.putInt(this, "guagua", "logintype",
                            intent.getIntExtra("logintype", 0));
                    // Passing true makes saveLogin blank the password before storing.
                    saveLogin(loginResult, true);
                    setResult(RESULT_OK);
                    // The success branches differ in order. Codes 1000 and 2000 set the result and
                    // finish before entering the room, while 3000 enters the room first and then
                    // finishes.
                    finish();
                    overridePendingTransition(0, 0);
                    if (roomInfo != null) {
                        ActivityUtils.enterRoom(this, String.valueOf(roomInfo.roomId), roomInfo.roomName, roomInfo.roomAddress, anchorId, "游客进入房间重新登录");
                    }
                    break;
                case 3000:
                    if (roomInfo != null) {
                        ActivityUtils.enterRoom(this, String.valueOf(roomInfo.roomId), roomInfo.roomName, roomInfo.roomAddress, anchorId, "游客进入房间重新登录");
                    }
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                case 2000:
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(0, 0);
                    if (roomInfo != null) {
                        ActivityUtils.enterRoom(this, String.valueOf(roomInfo.roomId), roomInfo.roomName, roomInfo.roomAddress, anchorId, "游客进入房间重新登录");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (weiboSsoHandler != null)
            weiboSsoHandler.a(requestCode, resultCode, intent);
    }

    @Override
    public void finish() {
        Intent intent = getIntent();
        // Both paths set RESULT_OK, so the caller sees OK whichever way the screen closes,
        // including skip.
        if (intent != null && intent.getIntExtra("code_hongzuan", -1) == 100000) {
            this.setResult(RESULT_OK);
        }
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qq:
                // A loading view is created on every QQ tap, even when appContext is null and
                // nothing else follows.
                loginDialog = new LoginLoadingView(this);
                if (AppGlobals.appContext != null) {
                    reportFunction("QQ");
                    qqOpenApi = t.a("YOUR_QQ_APP_ID", getApplicationContext());
                    tencentAuth = c.a("YOUR_QQ_APP_ID", getApplicationContext());
                    // sign out of any earlier QQ session before logging in again
                    com.tencent.a.a.d.a("openSDK_LOG", "logout() --start");
                    CookieSyncManager.createInstance(this);
                    qqOpenApi.b();
                    qqOpenApi.a(this, null);
                    com.tencent.a.a.d.a("openSDK_LOG", "logout() --end");
                    QqLoginListener qqLoginListener = new QqLoginListener(this);
                    com.tencent.a.a.d.a("openSDK_LOG", "login()");
                    qqOpenApi.a(this, "all", qqLoginListener);
                }
                break;
            case R.id.guagua_login:
                reportFunction("示例");
                // The outcome returns to onActivityResult under request code 3000.
                startActivityForResult(new Intent(this, GuaGuaLoginActivity.class), 3000);
                break;
            case R.id.register:
                reportFunction("注册");
                // The outcome returns to onActivityResult under request code 2000.
                startActivityForResult(new Intent(this, RegisterActivity.class), 2000);
                break;
            case R.id.skip:
            	reportFunction("跳过");
                finish();
                overridePendingTransition(0, R.anim.anim_bottom_out);
                break;
            default:
                break;
        }
    }

    final void saveLogin(LoginInfo loginResult, boolean isThird) {
        if (loginResult != null) {
            try {
                if (isThird) {
                    // 删除密码
                    loginResult.password = "";
                }
                LoginStore.setLogin(loginResult);
                // After storing, a LOGINSECCESS broadcast goes out and the client id is sent. An
                // exception at either step is logged, and the login already stored stays in place.
                LoginActivity.this.sendBroadcast(new Intent("com.eldanex.action.LOGINSECCESS"));
                ((GuaGuaApplication) getApplicationContext()).sendClientId();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreate assigned the receiver.
        if (loginCallback != null) {
            EventBusHolder.getInstance().getBus().unregister(loginCallback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default handling that
        // would close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
