/*
 * Login screen that prefills the account from the "login_info" preferences and checks that both
 * fields are non-empty. It then sends HomeRequest.accountLogin and shows a loading dialog. The
 * result comes back as a LoginResolve on EventBus, delivered on the main thread. On success the
 * typed account is saved and the activity finishes; on failure the server message is toasted and
 * the dialog is dismissed. EventBus registration and ActivityStack membership start in onCreate
 * and end in onDestroy.
 */
package com.eldanex.commerce.ui.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可乐cola账号登录页界面
 **/
public class AccountLoginActivity extends LiveBaseFragmentActivity implements View.OnClickListener{

    /**
     * The preferences file name used both when reading the saved username in onCreate and when
     * writing it on success.
     */
    private String LOGIN_INFO = "login_info";
    private GEditText account_login_account , account_login_pwd ;
    private GButton account_login_botton;
    private String username;
    private Dialog mAnimLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_account_login);
        SharedPreferences mSharePreferences = getSharedPreferences(LOGIN_INFO, MODE_PRIVATE);
        // With the empty default, a first launch leaves the account field blank.
        this.username = mSharePreferences.getString("username", "");
        setTitle("可乐登录");
        // Registering before any request is sent ensures the LoginResolve result can be received.
        EventBusManager.getInstance().register(this);
        ActivityStack.add(this);
        initView();
    }

    private void initView() {
        account_login_account = (GEditText) this.findViewById(R.id.account_login_account);
        account_login_pwd = (GEditText) this.findViewById(R.id.account_login_pwd);
        account_login_botton = (GButton) this.findViewById(R.id.account_login_botton);
        account_login_botton.setOnClickListener(this);

        // When a username was saved, focus goes straight to the password field.
        if (!TextUtils.isEmpty(username)) {
            account_login_account.setText(username);
            account_login_pwd.setFocusable(true);
            account_login_pwd.setFocusableInTouchMode(true);
            account_login_pwd.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.account_login_botton://登录
                if (canLogin()){
                    accountLogin();
                }
                break;
            default: break;
        }
    }

    /**
     * 账号可乐号登录
     * */
    public void accountLogin(){
        // When offline, no request is sent and no dialog is shown; only a toast appears.
        if(!Utils.isNetworkConnected(this)) {
            toast(R.string.live_net_error);
        } else {
            String acc = account_login_account.getText().toString();
            String pass = account_login_pwd.getText().toString();

            HomeRequest mAccountRequest = new HomeRequest();
            mAccountRequest.accountLogin(acc, pass);

            // This dialog is kept in this class's own field, not the base class's loadingDialog,
            // so the base onDestroy does not dismiss it; onDestroy below does.
            mAnimLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
        }
    }

    /**
     *  验证输入信息
     * */
    private boolean canLogin(){
        boolean canLogin = false;
        // TextUtils.isEmpty only rejects null or zero length, so input made only of spaces passes.
        if (TextUtils.isEmpty(account_login_account.getText())) {
            toast(R.string.text_input_guaguaid);
        } else if (TextUtils.isEmpty(account_login_pwd.getText())) {
            toast(R.string.text_input_pwd);
        } else {
            canLogin = true;
        }
        return canLogin;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRs(LoginResolve loginResolve){
        // Both branches dismiss the loading dialog, so it closes whatever the outcome.
        if (loginResolve.isSuccess()){
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
            LogUtils.d("LOGIN",loginResolve.uid+"");
            toast("登录成功");
            SharedPrefUtil sp = new SharedPrefUtil(this, LOGIN_INFO);
            // The saved value is what onCreate reads back to prefill the account on the next
            // visit.
            sp.putString("username",account_login_account.getText().toString());//保存用户名
            sp.commit();
            this.finish();
        }else {
            toast(loginResolve.getMessage());
            LogUtils.d("LOGIN","BBBBBBBBBBBBBB");
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching the activity
        // while it is torn down.
        EventBusManager.getInstance().unregister(this);
        if (mAnimLoadingDialog != null) {
            UIUtils.dismissAnimLoading(mAnimLoadingDialog);
        }
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
