package com.eldanex.modules.event.bus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the modules framework's bus and the registered modules: register(Class) creates one
 * instance of a module class (no-arg constructor) and registers it on the bus.
 */
public class EventBusHolder {

    private static final EventBusHolder INSTANCE = new EventBusHolder();

    private final Bus bus = new Bus();
    private final List<Object> modules = new ArrayList<Object>();

    public static EventBusHolder getInstance() {
        return INSTANCE;
    }

    /** Drops the modules registered before, so a new start registers each module once. */
    public synchronized void init() {
        for (Object module : modules) {
            bus.unregister(module);
        }
        modules.clear();
    }

    public synchronized void register(Class<?> moduleClass) {
        Object module;
        try {
            module = moduleClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create module " + moduleClass.getName(), e);
        }
        bus.register(module);
        modules.add(module);
    }

    public Bus getBus() {
        return bus;
    }

    public Bus getEventBus() {
        return bus;
    }
}
