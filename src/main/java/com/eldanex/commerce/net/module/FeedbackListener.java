/*
 * Registers the one feedback action, SUBMIT, as a POST to its server address; requests name the
 * action by this constant.
 */
package com.eldanex.commerce.net.module;

import com.eldanex.modules.net.module.NetModule;

/** Serves the feedback request (FeedbackApi). */
public class FeedbackListener extends NetModule {

    public static final String SUBMIT = "feedback.submit";

    public FeedbackListener() {
        post(SUBMIT, "http://live.m.livehost.example/system/feedback.do");
    }
}
