/*
 * Handles taps on push notifications: each start intent may carry a serialized PushModel under
 * "model", whose actionId selects a web page, a room, an update download, an external link, a live
 * room or the main screen, after which the visit is reported if a user is logged in. Every start
 * first turns push on, registers GuardBroadcastReceiver once and promotes the service to the
 * foreground, so these run even when no payload is present. enterTarget picks the activity to
 * launch from whether the app is in the foreground, running in the background, or not running. On
 * destroy the service unregisters its receiver, broadcasts the "NotifyAgentService" action and
 * starts itself again.
 */
package com.eldanex.commerce.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;

import com.eldanex.commerce.R;
import com.eldanex.commerce.http.SystemRequest;
import com.eldanex.commerce.lib.utils.PackUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.receiver.GeXinMessageReceiver;
import com.eldanex.commerce.receiver.GuardBroadcastReceiver;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.commerce.ui.home.SplashActivity;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 通知栏动作服务监听
 */
public class NotifyOnClickAgentService extends Service {
    protected static final String TAG = "NotifyAgentService";
    private IntentFilter filter;
    /**
     * Stays null until the first onStartCommand; registerGuardReceiver uses it as its
     * already-registered flag.
     */
    GuardBroadcastReceiver receiver = null;
    boolean isStart = false;
    /**
     * When started, polls on a Timer thread every 100 ms and turns push back on whenever the
     * ":pushservice" process is absent.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            isStart = true;
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    boolean isRunning = isProessRunning(NotifyOnClickAgentService.this, "com.eldanex.commerce:pushservice");
                    isProessRunning(NotifyOnClickAgentService.this, "com.eldanex.commerce:notifguardservice");
                    if (!isRunning) {
                        PushManager.getInstance().turnOnPush(NotifyOnClickAgentService.this);
                    }
                }
            };
            timer.schedule(task, 0, 100);
        }
    });

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The push, receiver and foreground steps come before payload parsing, so a start without a
     * "model" extra still keeps them active.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushManager.getInstance().turnOnPush(NotifyOnClickAgentService.this);
        registerGuardReceiver();
        Notification notification = new Notification();
        startForeground(0, notification);
        super.onStartCommand(intent, flags, startId);
        GeXinMessageReceiver.PushModel model = null;
        // A missing extra gives a null model and skips routing; a null intent, as after a sticky
        // restart, or an extra of another type throws here and returns before any navigation.
        try {
            model = (GeXinMessageReceiver.PushModel) intent.getSerializableExtra("model");
        } catch (Exception e) {
            return START_STICKY;
        }
        if (model != null) {
            switch (model.actionId) {
                // MainActivity is brought up first when the app is in the background, then the
                // target is opened with the original extras.
                case 1://网页
                    enterHome();
                    enterActionWeb(intent);
                    break;
                case 2:
                    enterHome();
                    enterRoom(intent);
                    break;
                case 3://版本升级
                    // app_name is put as the string resource id, an int, and params is used as the
                    // download URL.
                    Intent updateIntent = new Intent(this, UpdateService.class);
                    updateIntent.putExtra("app_name", R.string.app_name);
                    updateIntent.putExtra("downurl", model.params);
                    startService(updateIntent);
                    break;
                case 4:
                    // MainActivity is launched only when the app is not in the foreground; the
                    // link in params is then opened with ACTION_VIEW, so the system chooses the
                    // handling app.
                    if (!PackUtils.isOnForeground(this)) {
                        Intent resultIntent = new Intent(this, MainActivity.class);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(resultIntent);
                    }

                    Intent web_intent = new Intent("android.intent.action.VIEW", Uri.parse(model.params));
                    web_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(web_intent);
                    break;
                case 5:
                    enterHome();
                    Intent intent2 = new Intent();
                    RoomParams roomParams = new RoomParams();
                    // guagua_id and params must be decimal numbers; otherwise Long.valueOf or
                    // Integer.parseInt throws NumberFormatException, which is not caught here.
                    roomParams.anchorId = Long.valueOf(model.guagua_id);
                    roomParams.anchorName = model.nickname;
                    roomParams.anchorHead = model.imgurl;
                    roomParams.isFollowed = false;
                    roomParams.referKey = "";
                    roomParams.roomId = Integer.parseInt(model.params);
                    roomParams.uid = UserManager.getUserID();
                    roomParams.meck = UserManager.getMeck();
                    // Only "room_params" is passed on; the notification's original extras are not
                    // forwarded to the live room.
                    intent2.putExtra("room_params", roomParams);
                    enterLive(intent2);
                    break;
                default:
                    // Any actionId outside 1 to 5 lands on MainActivity, through enterTarget's
                    // foreground and running checks.
                    enterTarget(intent, MainActivity.class);
                    break;
            }
            // Runs after every routed case, including the update case, and only for a logged-in
            // user.
            if (UserManager.isLogin()) {
                sendVisitedPushRequest(model);
            }
        }
        return START_STICKY;
    }

    private void registerGuardReceiver() {
        // onStartCommand runs on every start, so without this check each start would register one
        // more receiver.
        if (receiver != null) return; // registered once per service instance
        filter = new IntentFilter();
        receiver = new GuardBroadcastReceiver();
        // Covers the once-a-minute time tick, this service's own restart broadcast, connectivity
        // changes and screen on, off and unlock events.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("NotifyAgentService");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 对推送结果数据上报
     */
    public void sendVisitedPushRequest(GeXinMessageReceiver.PushModel model) {
        if (model != null) {
            SystemRequest systemRequest = new SystemRequest(this.toString());
            // actionId is sent as a string and the user id is read from UserManager at report
            // time, not taken from the payload.
            systemRequest.returnVisitedpush(model.pushId, String.valueOf(model.actionId), model.params, String.valueOf(UserManager.getUserID()), model.activityId);
        }
    }

    private void enterActionWeb(Intent intent) {
        enterTarget(intent, WebViewActivity.class);
    }

    private void enterRoom(Intent intent) {
        enterTarget(intent, RoomActivity.class);
    }

    private void enterLive(Intent intent) {
        // Launches the RoomActivity from the sdk.ui package, a different class from the ui.room
        // RoomActivity used by enterRoom.
        enterTarget(intent, com.eldanex.commerce.sdk.ui.RoomActivity.class);
    }

    public void enterHome() {
        if (!PackUtils.isOnForeground(this)) {
            Intent itent = new Intent(this, MainActivity.class);
            itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(itent);
        }
    }

    /**
     * Three cases: in the foreground the target starts directly; in the background with the app
     * still running, MainActivity starts first and the target opens on top of it; otherwise
     * SplashActivity is started instead of the target. Every extra of the incoming intent is
     * copied, and FLAG_ACTIVITY_NEW_TASK is needed because the caller is a service.
     */
    public void enterTarget(Intent intent, Class nClass) {
        Intent resultIntent;
        if (PackUtils.isOnForeground(this)) {
            resultIntent = new Intent(this, nClass);
        } else if (PackUtils.packIsRunning(this)) {
            Intent resultIntent1 = new Intent(this, MainActivity.class);
            resultIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resultIntent1);
            resultIntent = new Intent(this, nClass);
        } else {
            resultIntent = new Intent(this, SplashActivity.class);
        }
        resultIntent.putExtras(intent);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(resultIntent);
    }

    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
        // The receiver is unregistered before the broadcast, so this instance's own receiver does
        // not get the "NotifyAgentService" action sent next.
        unregisterReceiver(receiver);
        Intent i = new Intent();
        i.setAction("NotifyAgentService");
        sendBroadcast(i);
        Intent intent = new Intent(this, NotifyOnClickAgentService.class);
        // Asks the system to create a new instance of this service right after this one is torn
        // down.
        startService(intent);
    }

    /**
     * Looks for NotifyGuardService among all running services; every entry is checked and any
     * match gives true.
     */
    private boolean isServiceWorked() {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (("com.eldanex.commerce.service.NotifyGuardService").equals(runningService.get(i).service.getClassName())) {
                isWork = true;
            }
        }
        return isWork;
    }

    /**
     * Same exact-name process lookup as in NotifyGuardService: false unless some running process
     * name matches proessName exactly.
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
