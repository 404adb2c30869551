/*
 * Builds the registration form in code and sends it through LoginApi. The reply comes back to a
 * ResponseListener registered in onCreate and unregistered in onDestroy. submit checks that all
 * three fields are filled, shows the loading view and sends the request. The listener then closes
 * the loading view and either opens the welcome screen and finishes, or shows the server's
 * message.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldanex.commerce.http.request.LoginApi;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.modules.util.LogUtils;

/**
 * Registration: account, password and nickname. A created account is signed in and the welcome
 * screen (RegisterSuccessActivity, extra "user_info") is shown; the screen then returns RESULT_OK.
 */
public class RegisterActivity extends PersonBaseActivity {

    EditText accountEdit;
    EditText passwordEdit;
    EditText nicknameEdit;
    /**
     * Built with this activity's toString as its argument.
     */
    private LoginApi loginApi;
    private ResponseListener registerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = Utils.dip2px(this, 16);
        form.setPadding(padding, padding, padding, padding);
        accountEdit = field(form, "账号", InputType.TYPE_CLASS_TEXT);
        // The password variation masks the typed characters.
        passwordEdit = field(form, "密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        nicknameEdit = field(form, "昵称", InputType.TYPE_CLASS_TEXT);
        Button submit = new Button(this);
        submit.setText("注册");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        form.addView(submit);
        setContentView(form);

        // loginApi and the listener exist only after onCreate has run this far, so submit depends
        // on this setup.
        loginApi = new LoginApi(toString());
        registerListener = new ResponseListener(UserModule.REGISTER) {
            @Override
            protected void onSuccess(String action, String content) {
                dismissLoading();
                try {
                    Intent welcome = new Intent(RegisterActivity.this, RegisterSuccessActivity.class);
                    // The trimmed account from the form is passed to applyLogin together with the
                    // reply.
                    welcome.putExtra("user_info", LoginApi.applyLogin(content, accountEdit.getText().toString().trim()));
                    startActivity(welcome);
                } catch (Exception e) {
                    // If applying the login or starting the welcome screen throws, the error is
                    // only logged. The screen still returns RESULT_OK and finishes.
                    LogUtils.error(e);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(String action, int code, String message) {
                dismissLoading();
                showToast(message);
            }
        };
        // Pairs with unregisterListener in onDestroy.
        registerListener(registerListener);
    }

    /**
     * Adds a single-line EditText with the given hint and input type to the form and returns it,
     * so the three fields share one setup.
     */
    private EditText field(LinearLayout form, String hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        form.addView(edit);
        return edit;
    }

    void submit() {
        String account = accountEdit.getText().toString().trim();
        // The password is not trimmed. Leading and trailing spaces are kept, and a password made
        // only of spaces passes the emptiness check.
        String password = passwordEdit.getText().toString();
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(nickname)) {
            showToast("请填写账号、密码和昵称");
            return;
        }
        showLoading(true);
        loginApi.register(account, password, nickname);
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before super.onDestroy runs.
        unregisterListener(registerListener);
        super.onDestroy();
    }
}
