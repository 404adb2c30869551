/*
 * Runs as a started service that is promoted to the foreground and returns START_STICKY, so the
 * system is asked to recreate it after the process is killed. It holds a worker thread whose body,
 * once started, sets isStart and schedules a 100 ms repeating check for the named ":notifservice"
 * process on a Timer thread. Two helpers query ActivityManager: one looks for
 * NotifyOnClickAgentService among running services, the other matches a full process name among
 * running app processes.
 */
package com.eldanex.commerce.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyGuardService extends Service {
    boolean isStart = false;
    /**
     * When started, this thread only sets up the Timer and returns; the repeating work then runs
     * on the Timer's own background thread.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            isStart = true;
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isProessRunning(NotifyGuardService.this, "com.eldanex.commerce:notifservice");
                }
            };
            // Delay 0 and period 100 ms: the first check runs at once, then about ten times a
            // second.
            timer.schedule(task, 0, 100);
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
    }


    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new Notification();
        // Running in the foreground makes the process less likely to be reclaimed, and
        // START_STICKY asks the system to restart the service, with a null intent, after it is
        // killed.
        startForeground(0, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Walks every entry from getRunningServices(Integer.MAX_VALUE) with no early exit and returns
     * true if any class name equals NotifyOnClickAgentService's full name.
     */
    private boolean isServiceWorked() {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (("com.eldanex.commerce.service.NotifyOnClickAgentService").equals(runningService.get(i).service.getClassName())) {
                isWork = true;
            }
        }
        return isWork;
    }

    /**
     * Needs an exact, full process name such as "com.eldanex.commerce:notifservice"; a bare
     * package name or a partial name gives false.
     */
    public static boolean isProessRunning(Context context, String proessName) {

        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

}
