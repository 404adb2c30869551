package com.eldanex.commerce.net.request;

import com.eldanex.modules.net.http.ApiRequest;

/** The request object of the settings screen; the screen sends nothing through it yet. */
public class ActivityTracker extends ApiRequest {

    public ActivityTracker(String tag) {
        super(tag);
    }
}
