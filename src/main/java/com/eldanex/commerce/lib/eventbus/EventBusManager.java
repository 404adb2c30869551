/*
 * Wraps greenrobot's default EventBus behind one shared instance, so every register, unregister
 * and post in the app goes to the same bus.
 */
package com.eldanex.commerce.lib.eventbus;

import org.greenrobot.eventbus.EventBus;

/** The app's one event bus: greenrobot's default bus. */
public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // Checked first because greenrobot throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
