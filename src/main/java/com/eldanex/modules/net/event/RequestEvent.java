package com.eldanex.modules.net.event;

import java.util.Map;

/** A request of the modules framework, posted on the bus for the module that serves its action. */
public class RequestEvent {

    public final int id;
    public final String tag;
    public final String action;
    public final Map<String, String> params;

    public RequestEvent(int id, String tag, String action, Map<String, String> params) {
        this.id = id;
        this.tag = tag;
        this.action = action;
        this.params = params;
    }
}
