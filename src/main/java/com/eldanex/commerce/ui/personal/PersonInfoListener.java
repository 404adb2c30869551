/*
 * Handles the reply to the nickname change for the edit screen.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.UserModule;

/** The nickname change's reply: returns the new nickname (extra "nickname") with RESULT_OK, or shows the error. */
class PersonInfoListener extends ResponseListener {

    private final ModifyPersonInfoActivity activity;

    PersonInfoListener(ModifyPersonInfoActivity activity) {
        super(UserModule.MODIFY_NICKNAME);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        // The progress dialog is closed on both outcomes before anything else happens.
        PersonBaseActivity.dismissDialog(activity.progressDialog);
        Intent data = new Intent();
        // The returned nickname is read again from the edit field and trimmed, not taken from the
        // server reply. It is whatever the field holds when the reply arrives.
        data.putExtra("nickname", activity.nicknameEdit.getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        PersonBaseActivity.dismissDialog(activity.progressDialog);
        // On failure the screen stays open, so the user can edit the nickname and try again.
        activity.showToast(message);
    }
}
