package com.eldanex.commerce;

import android.text.TextUtils;

import com.eldanex.commerce.bean.UpdateDataInfo;

import org.greenrobot.eventbus.Subscribe;

/** The application's own listener on the bus: keeps app-wide facts from replies. */
public class AppEventListener {

    private final GuaGuaApplication application;

    public AppEventListener(GuaGuaApplication application) {
        this.application = application;
    }

    /** A version check tells whether a newer version exists (its url is empty otherwise). */
    @Subscribe
    public void onUpdateDataInfo(UpdateDataInfo info) {
        if (info.isSuccess()) {
            application.getServiceHolder().setNewVersion(!TextUtils.isEmpty(info.url));
        }
    }
}
