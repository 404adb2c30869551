package com.eldanex.commerce.ui.personal;

import com.eldanex.commerce.net.listener.ResponseListener;
import com.eldanex.commerce.net.module.NoticeModule;

/** On the settings screen: tells when the push settings could not be saved on the server. */
class SettingsEventListener extends ResponseListener {

    private final SystemSettingActivity activity;

    SettingsEventListener(SystemSettingActivity activity) {
        super(NoticeModule.PUSH_SETTINGS);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String action, String content) {
    }

    @Override
    protected void onFailure(String action, int code, String message) {
        activity.showToast(message);
    }
}
