/*
 * Sends a user's feedback text and contact as parameters of the FeedbackListener.SUBMIT action,
 * using ApiRequest.send with the tag given at construction.
 */
package com.eldanex.commerce.http.request;

import com.eldanex.commerce.net.module.FeedbackListener;
import com.eldanex.modules.net.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/** Sends a user's feedback. */
public class FeedbackApi extends ApiRequest {

    public FeedbackApi(String tag) {
        super(tag);
    }

    public int submit(String content, String contact) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("contact", contact);
        return send(FeedbackListener.SUBMIT, params);
    }
}
