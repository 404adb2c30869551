package com.eldanex.commerce.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.service.NotifyOnClickAgentService;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.commerce.ui.home.SplashActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.eldanex.commerce.receiver.GeXinMessageReceiver.compareVersion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Getui delivers the payload; returns the notification posted under the action id. */
    private static Notification deliver(int actionId, String fields) throws InterruptedException {
        // The fields are spliced in right after the actionId value, so each must begin with a
        // comma. An empty string gives a payload with the action id only, as the action 9 check
        // uses.
        PushManager.getInstance().deliverPayload(app(), ("{\"guagua\":{\"actionId\":" + actionId + fields + "}}").getBytes());
        // Lets what the receiver posted to the main looper run before the notification is looked
        // up.
        settle(100);
        // The notification is looked up with the action id as its id. Null means nothing was
        // posted under that id, which the signed-out and no-newer-version test relies on.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(actionId);
    }

    /** Taps the notification and runs the service it starts, as the host does; returns the screens started. */
    private static List<Intent> tap(Notification notification) throws Exception {
        // Clearing first makes the next started service the one this tap starts, not one left from
        // an earlier tap.
        shadowOf(app()).clearStartedServices();
        notification.contentIntent.send();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(NotifyOnClickAgentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself. So it is built here from the tap's
        // intent and given a single start command with flags 0 and start id 1. The activities it
        // starts wait on the application's shadow.
        Robolectric.buildService(NotifyOnClickAgentService.class, started).create().startCommand(0, 1);
        List<Intent> screens = new ArrayList<>();
        // Inserting each one at index 0 puts the drained intents in start order. The last entry is
        // where the tap ends, and any earlier entry is a screen opened beneath it.
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) screens.add(0, next); // newest comes first
        return screens;
    }

    private static String target(List<Intent> screens) {
        // Throws on an empty list, so callers must expect at least one started screen.
        return screens.get(screens.size() - 1).getComponent().getClassName();
    }

    /** Puts the app's process behind other apps (the host starts it in front). */
    private static void toBackground() {
        // Makes the app's own process the only one listed, with importance cached, so
        // ActivityManager reports it as not in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void aDeliveredPayloadPostsItsNotificationWithItsFlagsAndItsTapOpensTheWebPage() throws Exception {
        // With shake 1 and ring 0, the notification's defaults must be vibration alone.
        Notification notification = deliver(1, ",\"params\":\"http://127.0.0.1/act.html\",\"content\":\"新活动\",\"shake\":\"1\",\"ring\":\"0\"");

        assertEquals("新活动", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults);
        List<Intent> screens = tap(notification);
        assertEquals(1, screens.size());
        assertEquals(WebViewActivity.class.getName(), target(screens));
        assertEquals("http://127.0.0.1/act.html", screens.get(0).getStringExtra(WebViewActivity.URL));
    }

    @Test
    public void eachActionIdIsRoutedAsTheCodeSays() throws Exception {
        // One room payload serves two action ids: params becomes the room id and guagua_id the
        // anchor id, as the checks on both room screens show.
        String room = ",\"params\":\"20001\",\"guagua_id\":\"30001\",\"nickname\":\"主播\",\"act_id\":\"7\",\"ring\":\"1\"";
        Notification mic = deliver(2, room);
        // ring 1 with no shake field gives sound as the only default.
        assertEquals(Notification.DEFAULT_SOUND, mic.defaults);
        Intent roomScreen = tap(mic).get(0);
        assertEquals(com.eldanex.commerce.sdk.ui.room.RoomActivity.class.getName(), roomScreen.getComponent().getClassName());
        assertEquals(20001, ((RoomDetailInfo) roomScreen.getSerializableExtra("roomDetail")).room_id);
        assertEquals("30001", roomScreen.getStringExtra("AnchorId"));

        // Action 5 opens the other RoomActivity, whose RoomParams carry the room id, the anchor id
        // as a long, and the nickname.
        Intent live = tap(deliver(5, room)).get(0);
        assertEquals(com.eldanex.commerce.sdk.ui.RoomActivity.class.getName(), live.getComponent().getClassName());
        RoomParams params = (RoomParams) live.getSerializableExtra("room_params");
        assertEquals(20001, params.roomId);
        assertEquals(30001L, params.anchorId);
        assertEquals("主播", params.anchorName);

        // Action 4 leaves the app: a plain ACTION_VIEW on the params URL.
        Intent outside = tap(deliver(4, ",\"params\":\"http://127.0.0.1/out.html\"")).get(0);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://127.0.0.1/out.html", outside.getDataString());

        // An empty payload under action 9 ends on the home screen.
        assertEquals(MainActivity.class.getName(), target(tap(deliver(9, ""))));

        // The upgrade notification is not tapped; its pending intent's saved intent is read
        // instead. The test expects 1.0.1 to give a notification, while 1.0 in the signed-out test
        // must give none.
        Notification upgrade = deliver(3, ",\"params\":\"http://127.0.0.1/app.apk\",\"upgradever\":\"1.0.1\"");
        Intent installer = shadowOf(upgrade.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("http://127.0.0.1/app.apk", installer.getDataString());
    }

    @Test
    public void aTapStartsTheSplashWhenTheAppIsNotRunningAndTheHomeFirstWhenItRunsBehind() throws Exception {
        String web = ",\"params\":\"http://127.0.0.1/act.html\"";
        // With no activity open and the process shown as cached, the tap must end on the splash,
        // carrying the page's URL as its extra.
        toBackground();
        List<Intent> screens = tap(deliver(1, web));
        assertEquals(SplashActivity.class.getName(), target(screens));
        assertEquals("http://127.0.0.1/act.html", screens.get(screens.size() - 1).getStringExtra(WebViewActivity.URL));

        // With an activity open, the same tap must start the home and then the web page, in that
        // order.
        AppRun.open(LoginActivity.class, null);
        screens = tap(deliver(1, web));
        assertEquals(MainActivity.class.getName(), screens.get(screens.size() - 2).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), target(screens));
    }

    @Test
    public void aMicPushWhileSignedOutAndAnUpgradeToNoNewerVersionPostNothing() throws Exception {
        // Both deliveries must post nothing, so deliver() returns null for each id.
        assertNull(deliver(2, ",\"params\":\"20001\",\"guagua_id\":\"30001\""));
        assertNull(deliver(3, ",\"params\":\"http://127.0.0.1/app.apk\",\"upgradever\":\"1.0\""));
    }

    @Test
    public void compareVersionComparesEachNumberAndTreatsMissingPartsAsZero() {
        // Parts compare as numbers, not as text: 2 against 10 gives -1, although "2" sorts after
        // "10" as a string. "1.0.0" against "1.0" gives 0, since the missing third part counts as
        // 0.
        assertEquals(-1, compareVersion("1.2", "1.10"));
        assertEquals(1, compareVersion("2.0", "1.9.9"));
        assertEquals(0, compareVersion("1.0.0", "1.0"));
        assertEquals(1, compareVersion("1.0.1", "1.0"));
        assertEquals(-1, compareVersion("1", "1.0.1"));
    }
}
