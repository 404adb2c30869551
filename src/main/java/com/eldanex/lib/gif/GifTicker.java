/*
 * Keeps one list of callbacks and one Runnable that TaskScheduler repeats while the list is
 * non-empty. add starts the repeat when the list reaches one entry, and remove stops it when the
 * list empties.
 */
package com.eldanex.lib.gif;

import java.util.ArrayList;
import java.util.List;

/** A frame clock for frame animations: while callbacks are added, each gets onFrame every 50 ms. */
public class GifTicker {

    public static final long FRAME_MILLIS = 50L;

    private static final GifTicker INSTANCE = new GifTicker();

    private final List<GifCallback> callbacks = new ArrayList<GifCallback>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Iterating a copy lets a callback add or remove callbacks inside onFrame without a
            // ConcurrentModificationException.
            for (GifCallback callback : new ArrayList<GifCallback>(callbacks)) {
                callback.onFrame();
            }
        }
    };

    public static GifTicker getInstance() {
        return INSTANCE;
    }

    public void add(GifCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        // Re-adding the sole callback also lands here and restarts the 50 ms timing, because
        // addTask cancels the old repeat first.
        if (callbacks.size() == 1) {
            TaskScheduler.getInstance().addTask(tick, FRAME_MILLIS);
        }
    }

    public void remove(GifCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty()) {
            TaskScheduler.getInstance().removeTask(tick);
        }
    }
}
