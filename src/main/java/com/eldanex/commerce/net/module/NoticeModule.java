/*
 * Registers a single action, the push settings update, as a POST; PushHelper sends it with the
 * switches and the quiet hours.
 */
package com.eldanex.commerce.net.module;

import com.eldanex.modules.net.module.NetModule;

/** Serves the notice (push notification) requests. */
public class NoticeModule extends NetModule {

    public static final String PUSH_SETTINGS = "notice.pushSettings";

    public NoticeModule() {
        post(PUSH_SETTINGS, "http://live.m.livehost.example/message/updatePushStatus");
    }
}
