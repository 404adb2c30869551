package com.eldanex.commerce.http.listener;

import com.eldanex.commerce.net.listener.ResponseListener;

/** A screen's callback for the replies of its requests (feedback, banners...). */
public abstract class FeedbackListener extends ResponseListener {

    protected FeedbackListener(String... actions) {
        super(actions);
    }
}
