package com.eldanex.commerce.net.listener;

import com.eldanex.modules.net.event.ResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A bus listener for the replies of the given module actions: on the main thread, a successful
 * reply goes to onSuccess with its content JSON, a failed one to onFailure.
 */
public abstract class ResponseListener {

    private final Set<String> actions;

    protected ResponseListener(String... actions) {
        this.actions = new HashSet<String>(Arrays.asList(actions));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ResponseEvent event) {
        if (!actions.contains(event.action) || !accepts(event.requestId)) {
            return;
        }
        if (event.isSuccess()) {
            onSuccess(event.action, event.getContent());
        } else {
            onFailure(event.action, event.getCode(), event.getMessage());
        }
    }

    /** Whether the reply to the request of this id is wanted (all are, unless overridden). */
    protected boolean accepts(int requestId) {
        return true;
    }

    protected abstract void onSuccess(String action, String content);

    protected void onFailure(String action, int code, String message) {
    }
}
