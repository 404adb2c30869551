package com.eldanex.commerce;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host would: from the manifest's launcher intent, following each screen it opens by itself. */
public final class AppRun {

    public final List<Activity> screens = new ArrayList<>();

    /** Starts the launcher activity and follows the activities it starts, until none is started for a while. */
    public Activity start(long quietMillis) throws Exception {
        return start(quietMillis, null);
    }

    /** The same, stopping as soon as an activity of the awaited class is open. */
    public Activity start(long quietMillis, Class<? extends Activity> awaited) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launch);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis && !(awaited != null && awaited.isInstance(current))) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = open(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = open(type, intent);
        idle();
        screens.add(activity);
        return activity;
    }

    /** The activities opened so far; a test destroys them at its end, as the host would. */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens an activity as the host does for the intent (created, started, resumed, visible). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        closedApp = null;
        return controller.setup().get();
    }

    /** The services running: started by the app (or by its alarms, which the host fires when due). */
    static final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** Every service intent the host ran, in order. */
    public static final List<Intent> ranServices = new ArrayList<>();
    private static int startIds;
    /** The application closeAll ended: what it still asks to start is not run. */
    private static Application closedApp;

    /**
     * Fires the app's alarms that are due (by the wall clock for RTC ones), then runs the services the app asked to
     * start as the host does (one instance a class); destroys those that stopped themselves.
     */
    @SuppressWarnings("unchecked")
    static void runServices() {
        if (closedApp == RuntimeEnvironment.getApplication()) return;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean rtc = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) alarms.fireAlarm(alarm);
        }
        Intent intent;
        next:
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ranServices.add(intent);
            for (ServiceController<? extends Service> running : services) {
                if (running.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    running.withIntent(intent).startCommand(0, ++startIds);
                    continue next;
                }
            }
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, ++startIds));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = services.size() - 1; i >= 0; i--) {
            if (shadowOf(services.get(i).get()).isStoppedBySelf()) services.remove(i).destroy();
        }
    }

    /** The running instance of a service class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> ServiceController<T> running(Class<T> type) {
        for (ServiceController<? extends Service> service : services) {
            if (type.isInstance(service.get())) return (ServiceController<T>) service;
        }
        return null;
    }

    /** Destroys what was opened, newest first. */
    public static void closeAll() {
        closedApp = RuntimeEnvironment.getApplication();
        try {
            for (ServiceController<? extends Service> service : services) {
                try {
                    service.destroy();
                } catch (RuntimeException ignored) {
                    // already destroyed
                }
            }
        } finally {
            services.clear();
            ranServices.clear();
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException | Error ignored) {
                // already finished or destroyed by the app itself
            }
        }
        opened.clear();
    }

    /** Lets 50 ms pass, for the main looper's clock too, running what came due or was posted by background replies. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        runServices();
    }

    /** The texts of the visible text views of a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Prints each screen reached and writes its screenshot to the folder. */
    public void report(File folder) throws Exception {
        folder.mkdirs();
        for (int i = 0; i < screens.size(); i++) {
            Activity activity = screens.get(i);
            System.out.println("screen " + (i + 1) + ": " + activity.getClass().getName() + " " + texts(activity));
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() == 0) continue;
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(folder, (i + 1) + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }
}
