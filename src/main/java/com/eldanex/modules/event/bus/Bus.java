package com.eldanex.modules.event.bus;

import com.eldanex.commerce.lib.eventbus.EventBusManager;

/**
 * The modules framework's view of the app's one event bus (greenrobot's, through EventBusManager):
 * listeners are objects with @Subscribe methods.
 */
public class Bus {

    public void register(Object listener) {
        EventBusManager.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventBusManager.getInstance().unregister(listener);
    }

    /** Registers a listener that stays for the application's lifetime. */
    public void addListener(Object listener) {
        register(listener);
    }

    public void post(Object event) {
        EventBusManager.getInstance().post(event);
    }
}
