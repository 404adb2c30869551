/*
 * Restarts the push service when its process is gone. Each of five system broadcasts (time tick,
 * connectivity change, screen on, screen off, user present) leads to the same check. If no running
 * process is named com.eldanex.commerce:pushservice, NotifyOnClickAgentService is started. Time
 * tick arrives once a minute, so while this receiver is registered the check runs at least that
 * often.
 */
package com.eldanex.commerce.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eldanex.commerce.service.NotifyOnClickAgentService;

import java.util.List;

public class GuardBroadcastReceiver extends BroadcastReceiver {

    boolean isServiceRunning = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        handleonReceive(context, intent);
    }

    private void handleonReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            checkServiceRunning(context, NotifyOnClickAgentService.class);

        } else if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            checkServiceRunning(context, NotifyOnClickAgentService.class);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            checkServiceRunning(context, NotifyOnClickAgentService.class);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            checkServiceRunning(context, NotifyOnClickAgentService.class);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            checkServiceRunning(context, NotifyOnClickAgentService.class);
        }
    }

    /**
     * 检查推送进程是否在运行，未运行则启动服务
     */
    private void checkServiceRunning(Context context, Class cla) {
        // Matching is by exact process name, so a process with any other name, including the main
        // app process, does not count as running.
        boolean isRunning = isProessRunning(context, "com.eldanex.commerce:pushservice");
        if (!isRunning) {
            Intent i = new Intent(context, cla);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);
        }


    }

    /**
     * 判断进程是否运行
     *
     * @param proessName 进程名
     * @return 是否运行true，没运行false
     */
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am
                .getRunningAppProcesses();
        // The loop scans the whole list without stopping at the first match; the result is true if
        // any entry matches.
        for (ActivityManager.RunningAppProcessInfo info : lists) {// 获得每一个运行中进程的进程名
            if (info.processName.equals(proessName)) {// 查找到指定进程
                isRunning = true;
            }
        }
        return isRunning;
    }

}
