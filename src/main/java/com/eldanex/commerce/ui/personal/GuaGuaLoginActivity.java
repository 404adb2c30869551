/*
 * Signs in with an account and password. Both fields are prefilled from LoginStore when a saved
 * login exists. validateInput checks that both are non-empty, doLogin shows a dialog that cannot
 * be cancelled and calls LoginApi, and the reply arrives through LoginEventListener, registered in
 * onCreate. persistLogin stores a returned LoginInfo together with the typed password, then calls
 * sendClientId on the application. onDestroy sets AppGlobals.guaguaLoginClosed and unregisters the
 * listener.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LoginInfo;
import com.eldanex.commerce.http.request.LoginApi;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

public class GuaGuaLoginActivity extends PersonBaseActivity {
    GEditText accountEdit;
    GEditText passwordEdit;
    Button loginButton;
    LoadingDialog loadingDialog2;

    private LoginEventListener loginListener;
    private LoginApi loginApi;
    boolean loginInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_login_activity);
        setTitle(R.string.guagua_login);
        loginButton = ((Button) findViewById(R.id.login));
        loginButton.setEnabled(false);
        accountEdit = ((GEditText) findViewById(R.id.account));
        passwordEdit = ((GEditText) findViewById(R.id.password));
        LoginInfo localLoginInfo = LoginStore.getLoginInfo();
        if (localLoginInfo != null) {
            accountEdit.setText(localLoginInfo.account);
            passwordEdit.setText(localLoginInfo.password);
            // Places the cursor at the end of the prefilled account.
            accountEdit.setSelection(localLoginInfo.account.length());
            // Login is enabled only when both restored fields are non-empty; a saved account with
            // an empty password leaves it disabled.
            loginButton.setEnabled(!TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText()));
        } else {
            loginButton.setEnabled(false);
        }
        // Both fields use the same watcher class; the password field also gets an editor action
        // listener for the keyboard's action key.
        accountEdit.addTextChangedListener(new LoginTextWatcher(this));
        passwordEdit.addTextChangedListener(new LoginTextWatcher(this));
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));

        loginListener = new LoginEventListener(this);
        registerListener(loginListener);
        loginApi = new LoginApi(toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppGlobals.guaguaLoginClosed = true;
        unregisterListener(loginListener);
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.login:
                if (validateInput()) {
                    // loginInProgress is reset to false before every attempt started from the
                    // button.
                    loginInProgress = false;
                    doLogin();
                }
                break;
            default:
                break;
        }
    }

    final void doLogin() {
        // setCancelable(false) below keeps the dialog up; its cancel button is handled by
        // RetryDialogListener.
        loadingDialog2 = new DialogBuilder(this)
                .setMessage(getStringRes(R.string.loging))
                .setNegativeButton(getResources().getString(R.string.cancel), new RetryDialogListener(this))
                .show();
        loadingDialog2.setCancelable(false);
        // Neither validation nor this call trims, so an account of only spaces passes the check
        // and is sent unchanged.
        loginApi.login(accountEdit.getText().toString(), passwordEdit.getText().toString());
    }

    final boolean validateInput() {
        // The account is checked before the password, so when both are empty only the account
        // toast shows.
        if (TextUtils.isEmpty(accountEdit.getText())) {
            showToast(R.string.login_account_null);
            return false;
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            showToast(R.string.login_password_null);
            return false;
        }
        return true;
    }

    final void persistLogin(LoginInfo loginResult) {
        if (loginResult != null) {
            try {
                // The typed password is copied into the result before it is stored, and onCreate
                // later reads that stored password back to prefill the field.
                loginResult.password = passwordEdit.getText().toString();
                LoginStore.setLogin(loginResult);
                ((GuaGuaApplication) getApplicationContext()).sendClientId();
            } catch (Exception e) {
                // A failure while storing or while sending the client id is logged and otherwise
                // ignored; a login already stored stays stored.
                LogUtils.error(e);
            }
        }
    }
}
