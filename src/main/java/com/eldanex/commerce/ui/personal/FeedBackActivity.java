/*
 * Collects feedback text and a contact field, caps the length of each, and submits both through
 * FeedbackApi while a progress dialog that cannot be cancelled is shown. Each field gets a
 * LengthFilter plus a LimitTextWatcher tied to its counter view. The submission result comes back
 * through FeedBackEventListener, which is registered on the shared event bus in onCreate and
 * unregistered in onDestroy.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.http.listener.FeedbackListener;
import com.eldanex.commerce.http.request.FeedbackApi;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

public class FeedBackActivity extends PersonBaseActivity {
    /**
     * Content is capped at 50 characters and contact at 500. Each hint string puts a slash before
     * its cap, giving "/50" and "/500".
     */
    final int maxContentLength = 50;
    final String contentLimitHint = "/" + maxContentLength;
    final int maxContactLength = 500;
    final String contactLimitHint = "/" + maxContactLength;
    GEditText contentEdit;
    EditText contactEdit;
    TextView contentCounter;
    TextView contactCounter;
    Button submitButton;

    FeedbackListener feedbackBusListener;
    FeedbackApi feedbackApi;
    LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        setTitle(R.string.feedback);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setEnabled(false);

        contentEdit = (GEditText) findViewById(R.id.content);
        contactEdit = (EditText) findViewById(R.id.contact);
        contentCounter = (TextView) findViewById(R.id.content_counter);
        contactCounter = (TextView) findViewById(R.id.contact_counter);

        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength)});
        contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContactLength)});

        // The two watchers differ only in the index passed, 0 for content and 1 for contact, and
        // in the counter view they are given.
        contentEdit.addTextChangedListener(new LimitTextWatcher(this, 0, contentCounter));
        contactEdit.addTextChangedListener(new LimitTextWatcher(this, 1, contactCounter));

        feedbackBusListener = new FeedBackEventListener(this);
        EventBusHolder.getInstance().getBus().register(feedbackBusListener);
        feedbackApi = new FeedbackApi(toString());
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.submit:
                boolean canSubmit = true;
                // Both fields are trimmed before the check, so input of only spaces counts as
                // empty. Content is checked first, so when both are empty only the content toast
                // shows.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    showToast(R.string.no_feedback_content);
                    canSubmit = false;
                } else if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
                    showToast(R.string.no_feedback_contact);
                    canSubmit = false;
                }
                if (canSubmit) {
                    // setCancelable(false) below stops back presses and outside taps from closing
                    // the dialog; its cancel button is handled by DialogConfirmListener.
                    progressDialog = new DialogBuilder(this)
                            .setMessage(getStringRes(R.string.feedbacking))
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogConfirmListener(this))
                            .show();
                    progressDialog.setCancelable(false);
                    // The same trimmed text that passed validation is what gets sent.
                    feedbackApi.submit(contentEdit.getText().toString().trim(), contactEdit.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // This matches the register call in onCreate, so the bus no longer holds this activity's
        // listener once it is destroyed.
        EventBusHolder.getInstance().getBus().unregister(feedbackBusListener);
        super.onDestroy();
    }

}
