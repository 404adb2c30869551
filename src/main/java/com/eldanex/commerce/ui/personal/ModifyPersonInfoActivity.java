/*
 * Edits the nickname passed in the "nickname" extra. When the right title button is pressed, the
 * trimmed name is sent through MissionRequest while a dialog that cannot be cancelled is shown.
 * PersonInfoListener receives the outcome; it is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.net.request.MissionRequest;
import com.eldanex.commerce.util.MaxLengthFilter;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

public class ModifyPersonInfoActivity extends PersonBaseActivity {
    GEditText nicknameEdit;
    TextView nicknameCounter;
    LoadingDialog progressDialog;
    MissionRequest modifyApi;
    PersonInfoListener infoListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname_activity);
        setTitle(R.string.nickname);
        setRightIcon(R.drawable.nav_ensure_icon);
        nicknameCounter = (TextView) findViewById(R.id.nickname_counter);
        nicknameEdit = (GEditText) findViewById(R.id.nickname);
        // MaxLengthFilter(20) caps input at 20, the same upper bound onRightBtnClick checks.
        nicknameEdit.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        // The watcher is added before this text is set, so setting the text fires
        // NicknameTextWatcher.
        nicknameEdit.setText(getIntent().getStringExtra("nickname"));
        // Moves the cursor to the end, or to 0 when the text is null.
        nicknameEdit.setSelection(nicknameEdit.getText() == null ? 0 : nicknameEdit.getText().length());
        infoListener = new PersonInfoListener(this);
        registerListener(infoListener);
        modifyApi = new MissionRequest(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListener(infoListener);
    }

    @Override
    public void onRightBtnClick(View v) {
        // Length is measured by ScreenUtils.getTextLength on the trimmed text and must fall
        // between 4 and 20 inclusive. A length of 3 or 21 shows the less_nickname toast and sends
        // nothing.
        if (ScreenUtils.getTextLength(nicknameEdit.getText().toString().trim()) < 4 || ScreenUtils.getTextLength(nicknameEdit.getText().toString().trim()) > 20) {
            showToast(R.string.less_nickname);
        } else {
            progressDialog = new DialogBuilder(this).setMessage(getStringRes(R.string.modifying)).setNegativeButton(getStringRes(2131165400), new DialogConfirmListener(this)).show();
            progressDialog.setCancelable(false);
            // The same trimmed text that passed the length check is sent.
            String nickname = nicknameEdit.getText().toString().trim();
            modifyApi.modifyNickname(nickname);
        }
    }

}
