/*
 * Handles the reply to a feedback submission; on either outcome the progress dialog is closed
 * first.
 */
package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.http.listener.FeedbackListener;

/** The feedback's reply: thanks and closes the screen, or shows the error. */
class FeedBackEventListener extends FeedbackListener {

    private final FeedBackActivity activity;

    FeedBackEventListener(FeedBackActivity activity) {
        super(com.eldanex.commerce.net.module.FeedbackListener.SUBMIT);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
        PersonBaseActivity.dismissDialog(activity.progressDialog);
        activity.showToast("感谢您的反馈");
        // On success the screen finishes right after the thanks toast.
        activity.finish();
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        PersonBaseActivity.dismissDialog(activity.progressDialog);
        // On failure the screen stays open with its input, so the user can send again.
        activity.showToast(message);
    }
}
