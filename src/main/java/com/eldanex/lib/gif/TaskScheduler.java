/*
 * For each task, keeps a wrapper on a main-looper Handler that runs the task and then posts itself
 * again. The task-to-wrapper map is how removeTask finds what to cancel.
 */
package com.eldanex.lib.gif;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Runs tasks again and again on the main thread at their intervals until they are removed. */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Runnable> repeaters = new HashMap<Runnable, Runnable>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task every intervalMillis, first after one interval. */
    public synchronized void addTask(final Runnable task, final long intervalMillis) {
        // Cancelling first leaves a single repeat when a task is added twice, timed by the newest
        // interval.
        removeTask(task);
        Runnable repeater = new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (TaskScheduler.this) {
                    // Reposts only while still mapped, so a removeTask made inside task.run still
                    // stops it. Spacing runs from the end of each run: a 50 ms interval with a 10
                    // ms task gives 60 ms.
                    if (repeaters.get(task) == this) {
                        handler.postDelayed(this, intervalMillis);
                    }
                }
            }
        };
        repeaters.put(task, repeater);
        handler.postDelayed(repeater, intervalMillis);
    }

    public synchronized void removeTask(Runnable task) {
        Runnable repeater = repeaters.remove(task);
        if (repeater != null) {
            handler.removeCallbacks(repeater);
        }
    }
}
