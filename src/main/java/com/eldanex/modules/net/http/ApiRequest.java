package com.eldanex.modules.net.http;

import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.net.event.RequestEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Base of the modules' API classes: a call posts a RequestEvent, which the module of its action sends. */
public class ApiRequest {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    protected final String tag;

    public ApiRequest(String tag) {
        this.tag = tag;
    }

    /** Posts the request; returns its id, which the ResponseEvent carries back. */
    protected final int send(String action, Map<String, String> params) {
        int id = SEQUENCE.incrementAndGet();
        Map<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        EventBusHolder.getInstance().getBus().post(new RequestEvent(id, tag, action, copy));
        return id;
    }

    protected final int send(String action) {
        return send(action, null);
    }
}
