/*
 * Login screen offering QQ through the Tencent SDK, WeChat and Weibo through ShareSDK, plus a link
 * to account login. Each third-party flow shows a loading dialog, obtains an open id, an access
 * token and an expiry, and passes them to HomeRequest.sendThridBindLogin along with a platform
 * type code. The server's answer comes back as a LoginResolve event. onEventLoginRs turns it into
 * a LiveUserInfo, and doLoginSuccess stores it through UserManager, optionally opens MainActivity,
 * sets RESULT_LOGIN_SUCCESS and finishes. ShareSDK success is routed through mHandler, which reads
 * the shared mPlatform chosen by the last WeChat or Weibo tap.
 */
package com.eldanex.commerce.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.bean.QQUserInfo;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.LogManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements ApiConstant {
    /**
     * Terms page bundled in the app's assets, opened in WebViewActivity through its "url" extra.
     */
    static final String CLAUSE_LINK = "file:///android_asset/webhtml/cause.html";

    /**
     * Message codes understood by mHandler.
     */
    public static final int PLATFORMOK = 0;
    public static final int NOCLIENTERROR = 1;

    /**
     * doLoginSuccess passes RESULT_LOGIN_SUCCESS to setResult for the caller that started this
     * screen.
     */
    public static final int RESULT_LOGIN_SUCCESS = 10001;
    public static final int RESULT_LOGIN_FAIL = 10002;


    /**
     * Permission scope passed to Tencent login.
     */
    public static final String TENCENT_LOGIN_SCOPE = "all";
    static final String SCHEME_HOST = "guagua://com.eldanex.action_viewweb/";
    /**
     * Boolean intent extra. When it is true, a successful login only finishes this screen and does
     * not open MainActivity.
     */
    public static final String FINISH_ONLY = "finish_only";
    private static final String TAG = "LoginActivity";

    private View mBgView;
    private RequestQueue mQueue;
    private Tencent mTencent;
    private Dialog mAnimLoadingDialog;
    private TextView service_rule;
    private SpannableString mSpannableString;
    private boolean isNoNeedJump = false;
    private int platyId;//第三方注册类型
    /**
     * Set by onWXLogin or onWBLogin, then read by authorize and by the PLATFORMOK branch of
     * mHandler.
     */
    private Platform mPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d(LogManager.LOGIN_LOG, TAG, "CLASS LoginActivity,FUNC onCreate(),RUN...");

        EventBusManager.getInstance().register(this);
        mQueue = Volley.newRequestQueue(this);
        // This add is paired with ActivityStack.remove in onDestroy.
        ActivityStack.add(this);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_activity_login);
        mBgView = findViewById(R.id.qiqi_rl_login_bg);
        service_rule = (TextView) findViewById(R.id.service_rule);
        service_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", CLAUSE_LINK);
                LoginActivity.this.startActivity(intent);
            }
        });

        mBgView.setBackgroundResource(R.drawable.li_bg_login);
        isNoNeedJump = getIntent().getBooleanExtra(FINISH_ONLY, false);
        init();
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check only warns, on every return to the foreground. Login buttons stay usable.
        if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unreachable, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        if (null != mQueue) {
            mQueue.stop();
        }
        if (null != mBgView) {
            // Clearing the background drops the view's reference to the login drawable before the
            // activity goes away.
            mBgView.setBackgroundResource(0);
            System.gc();
        }
        ActivityStack.remove(this);
        super.onDestroy();
    }

    private void init() {
    }

    /**
     * The Tencent instance and its listener are created on first use and reused afterwards.
     * Logging out before login forces a fresh QQ authorization instead of reusing a cached
     * session.
     */
    public void onLogin(View v) {
        mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        if (baseUiListener == null) {
            baseUiListener = new BaseUiListener();
        }
        mTencent.logout(this);
        mTencent.login(this, TENCENT_LOGIN_SCOPE, baseUiListener);
    }

    public void onWXLogin(View v) {
        mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
        mPlatform = ShareSDK.getPlatform(this, Wechat.NAME);
        authorize();
    }

    public void onWBLogin(View v) {
        mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
        mPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        authorize();
    }

    /**
     * The listener is attached before anything can fire. Removing a still-valid account discards
     * cached credentials, so showUser(null) re-authorizes and fetches the profile, and paListener
     * reports the outcome.
     */
    private void authorize() {
        mPlatform.setPlatformActionListener(paListener);
        if (mPlatform.isAuthValid()) {
            mPlatform.removeAccount();
        }
        mPlatform.SSOSetting(false);
        mPlatform.showUser(null);
    }

    public void toAccountLogin(View v) {
        Intent intent = new Intent(this, AccountLoginActivity.class);
        startActivity(intent);
    }

    /**
     * A null user is ignored. Exceptions thrown while storing the user or starting MainActivity
     * are logged, and the screen then stays open. putExtras(getIntent()) forwards this screen's
     * incoming extras to MainActivity.
     */
    private void doLoginSuccess(LiveUserInfo resUser, boolean isOpenplat) {
        if (null != resUser) {
            try {
                UserManager.setLogin(resUser);
                if (!isNoNeedJump) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtras(getIntent());
                    startActivity(intent);
                }
                setResult(RESULT_LOGIN_SUCCESS);
                finish();
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }
    }

    /**
     * The Handler is created during construction on the main thread, so its messages run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLATFORMOK:
                    // The expiry is turned into an absolute time by treating expiresIn as seconds.
                    // For example, 7200 becomes now + 7,200,000 ms.
                    PlatformDb db = mPlatform.getDb();
                    String OPENID = db.getUserId();
                    long Expires = db.getExpiresIn();
                    String Access_Token = db.getToken();
                    // If the platform is neither WeChat nor Weibo, platyId keeps its previous
                    // value, which starts at 0.
                    if (mPlatform.getName().equals(Wechat.NAME)) {
                        platyId = 2240;
                    } else if (mPlatform.getName().equals(SinaWeibo.NAME)){
                        platyId = 2229;
                    }
                    HomeRequest homeRequest = new HomeRequest();
                    homeRequest.sendThridBindLogin(Access_Token, System.currentTimeMillis() + Expires * 1000, OPENID,platyId);
                    break;
                case NOCLIENTERROR:
                    ToastUtils.showToast(LoginActivity.this, "未安装微信客户端", true);
                    UIUtils.dismissAnimLoading(mAnimLoadingDialog);
                    break;
            }
        };
    };
    /**
     * Created lazily in onLogin and kept for later QQ logins.
     */
    private BaseUiListener baseUiListener = null;

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // The response is used only when it carries "openid". The current user is cleared
            // before the new QQ credentials are saved.
            if (((JSONObject) response).has("openid")) {
                UserManager.clearUser();
                final QQUserInfo info = new QQUserInfo((JSONObject) response);
                info.saveQQUserInfo();
                UserInfo userInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                // A second call fetches the QQ profile with the new token. The bind request is
                // sent only after the nickname and avatar URL are saved. Any exception, such as a
                // missing key or a non-numeric expires_in, is caught, and nothing further is sent.
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        try {
                            JSONObject json = (JSONObject) o;
                            info.qq_name = json.getString("nickname");
                            info.qq_head_img = json.getString("figureurl_qq_1");
                            info.saveQQUserName();
                            HomeRequest homeRequest = new HomeRequest();
                            homeRequest.sendThridBindLogin(info.access_token, System.currentTimeMillis() + Long.parseLong(info.expires_in) * 1000,
                                    info.openid, 2230);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.showToast(LoginActivity.this, R.string.live_login_qq_error, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast(LoginActivity.this, R.string.live_login_qq_cancel, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }

    }

    /**
     * Receives WeChat and Weibo results from the authorize and showUser calls.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {

        public void onError(Platform arg0, int arg1, Throwable arg2) {
            Throwable throwable = arg2;
            if (throwable != null) {
                String str = throwable.getClass().getSimpleName();
                // The exception's class name is matched because these WeChat client errors are
                // told apart only by their type. A match also posts NOCLIENTERROR, so the user
                // sees both toasts.
                if ("WechatClientNotExistException".equals(str) || "WechatTimelineNotSupportedException".equals(str) || "WechatFavoriteNotSupportedException".equals(str)) {

                    mHandler.sendEmptyMessage(NOCLIENTERROR);
                }
            }
            ToastUtils.showToast(LoginActivity.this, R.string.live_login_qq_error, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            // Removing the account drops any partial authorization so the next attempt starts
            // clean.
            arg0.removeAccount();
        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            // 8: user info fetched
            if (arg1 == 8) {
                // Other action codes are ignored. Only a completed user-info fetch goes on to the
                // bind request.
                mHandler.sendEmptyMessage(PLATFORMOK);
            }
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {

            ToastUtils.showToast(LoginActivity.this, R.string.live_login_qq_cancel, true);
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            arg0.removeAccount();
        }
    };

    /**
     * Delivered on the main thread with the server's answer to sendThridBindLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRs(LoginResolve result) {

        LogUtils.d(LogManager.LOGIN_LOG, TAG, "CLASS LoginActivity,FUNC onEventLoginRs(),RUN...");
        if (result.isSuccess()) {
            LogUtils.d("LOGINLOGIN", "" + result.uid);
            // Copies the server's identity and token fields into the user object that UserManager
            // stores.
            LiveUserInfo reqLiveUser = new LiveUserInfo();
            reqLiveUser.guagua_id = result.uid;
            reqLiveUser.meck = result.meck;
            reqLiveUser.guagua_name = result.nickName;
            reqLiveUser.isNP = result.isNew;
            reqLiveUser.isAdmin = result.isAdmin;
            reqLiveUser.authtoken = result.webToken;
            reqLiveUser.guagua_authtoken = result.guagua_authtoken;
            // 是否是三方登录，还是普通登录，区分字段
            doLoginSuccess(reqLiveUser, true);

            // finish() in doLoginSuccess does not end this method, so the device token is still
            // reported and the dialog dismissed after a successful login.
            LiveApplication mLiveApp = (LiveApplication) getApplicationContext();
            mLiveApp.reportDeviceToken();
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        } else {
            // On failure, the server's message is shown and the user stays on the login screen.
            ToastUtils.showToast(this, result.getMessage());
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
