/*
 * Keeps a process-wide list of the app's activities for the base activity to add to and remove
 * from. Lookups of the newest activity and finishProgram read the same list. Every method locks on
 * the class, so calls from several threads see one consistent list.
 */
package com.eldanex.commerce.lib.widget.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's living activities, oldest first. */
public class ActivityStack {

    /**
     * Ordered by first add; a repeated add keeps the activity where it was.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

    public static synchronized void add(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized boolean isActivityStackEmpty() {
        return ACTIVITIES.isEmpty();
    }

    /** The newest living activity, or null. */
    public static synchronized Activity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    /** Finishes every living activity. */
    public static synchronized void finishProgram() {
        // Loops over a copy so that an add or remove reached during finish on this thread cannot
        // break the loop, since the class lock is reentrant.
        for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once, before the activities reach onDestroy, so their later
        // remove calls find nothing.
        ACTIVITIES.clear();
    }
}
