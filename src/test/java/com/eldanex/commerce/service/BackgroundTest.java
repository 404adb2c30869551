/*
 * Exercises the app's background parts under Robolectric: service restarts from system broadcasts,
 * the connectivity and custom-action receivers, the push client id and settings upload, and the
 * update download. Services are watched through AppRun.ranServices, whose last entry is the newest
 * service run, and AppRun.running, which is asserted null for services that must not stay running.
 * HostDownloadManager is installed only for the update test: it fetches each enqueued request over
 * HTTP from the stub API, writes it to the mapped device path and broadcasts completion, so the
 * app's completion handling runs as on a device.
 */
package com.eldanex.commerce.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.PopupWindow;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.ui.personal.PushMessageSettingActivity;
import com.eldanex.stub.api.ApiStore;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The class of the last service the host ran. */
    private static String lastRan() {
        // Reads the last entry, so it throws if no service has run yet.
        return AppRun.ranServices.get(AppRun.ranServices.size() - 1).getComponent().getClassName();
    }

    @Test
    public void theAgentServiceStartedAtLaunchRestartsWhilePushRunsNowhereAndRestartsItself() throws Exception {
        // The settle lets the services started at launch come up before the checks.
        settle(100);
        ServiceController<NotifyOnClickAgentService> agent = AppRun.running(NotifyOnClickAgentService.class);
        assertTrue(PushManager.getInstance().isPushTurnedOn(app()));

        int ran = AppRun.ranServices.size();
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle(100);
        // A time tick runs the agent service once more: the count grows by one and the newest
        // entry is the agent.
        assertEquals(ran + 1, AppRun.ranServices.size());
        assertEquals(NotifyOnClickAgentService.class.getName(), lastRan());

        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo("com.eldanex.commerce:pushservice", 2, null);
        // With a process for the push service listed as running, a screen-on broadcast starts no
        // service.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(push));
        ran = AppRun.ranServices.size();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle(100);
        assertEquals(ran, AppRun.ranServices.size());

        agent.destroy();
        settle(100);
        // Destroying the agent service makes it start again by itself, one more run than before.
        assertEquals(ran + 1, AppRun.ranServices.size());
        assertEquals(NotifyOnClickAgentService.class.getName(), lastRan());
    }

    @Test
    public void theAppReceiverFollowsTheNetworkAndStartsTheStatisticsAndNoticeServices() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection because ShadowNetworkInfo.newInstance takes none;
        // netType is then asserted as the lower-case wifi.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(network).setActiveNetworkInfo(wifi);
        // Clearing the started services keeps earlier launches out of the later checks.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
        assertEquals("wifi", BaseApplication.netType);
        shadowOf(network).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
        // A null active network is reported as none.
        assertEquals("none", BaseApplication.netType);

        app().sendBroadcast(new Intent("com.gaugua.guagua.ACTION_STATISTICS"));
        settle(100);
        assertEquals(StatisticsService.class.getName(), lastRan());
        // The statistics action runs its service, which is not left running.
        assertNull(AppRun.running(StatisticsService.class));
        app().sendBroadcast(new Intent("com.gaugua.guagua.ACTION_NOTICE"));
        settle(100);
        assertEquals(MessageCountService.class.getName(), lastRan());
        assertNull(AppRun.running(MessageCountService.class));
    }

    @Test
    public void theClientIdXgTokenAndPushSettingsReachTheServer() throws Exception {
        PushManager.getInstance().deliverClientId(app(), "cid-1");
        settle(100);
        // The delivered client id is saved to preferences under key_clientid.
        assertEquals("cid-1", PreferencesUtils.getSharePrefStr(app(), "guagua", "key_clientid"));

        loginAs(10001, "123456", "小明");
        PushMessageSettingActivity settings = AppRun.open(PushMessageSettingActivity.class, null);
        settings.findViewById(R.id.push_vibrate_layout).performClick();
        settings.finish();
        // Finishing the settings screen after one toggle sends the settings; the settle lets both
        // uploads reach the stub.
        settle(1500);

        assertTrue(api.store().pushTokens.containsKey("cid-1"));
        // The second push token is only recognised by its xg- prefix.
        assertTrue(api.store().pushTokens.keySet().stream().anyMatch(token -> token.startsWith("xg-")));
        // The settings reach the server as one pipe-separated string.
        assertEquals("1|0|0|1|22:00|8:00", api.store().account(10001).pushSettings);
    }

    /** The host's DownloadManager: fetches each request to its destination and tells of its completion. */
    @Implements(DownloadManager.class)
    public static class HostDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // super.enqueue records the request in the shadow and yields the id that the
            // completion broadcast carries.
            long id = super.enqueue(request);
            ShadowRequest shadow = Shadow.extract(request);
            // The download runs synchronously inside enqueue; any I/O failure becomes an
            // IllegalStateException that fails the test.
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                Files.copy(in, onDevice(shadow.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            return id;
        }

        /** A device path: /mnt/sdcard is the device's external storage. */
        static File onDevice(String path) {
            // Example: /mnt/sdcard/x.apk becomes x.apk under
            // Environment.getExternalStorageDirectory(), since substring(12) drops the
            // 12-character prefix; any other path is used as given.
            return path.startsWith("/mnt/sdcard/") ? new File(Environment.getExternalStorageDirectory(), path.substring(12)) : new File(path);
        }
    }

    @Test
    @Config(shadows = HostDownloadManager.class)
    public void theUpdatePopupDownloadsTheServedFile() throws Exception {
        byte[] apk = "PK-new-release".getBytes();
        api.store().files.put("/download/commerce-1.1.apk", apk);
        // The release URL points at the stub API's own port, so the download is served by the same
        // stub.
        api.store().release = new ApiStore.Release("1.1", "http://127.0.0.1:" + api.getPort() + "/download/commerce-1.1.apk", "修复问题");
        loginAs(10001, "123456", "小明");
        // The settle lets the update check after login show the popup.
        settle(1500);

        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.update_btn).performClick();
        settle(100);
        assertEquals(UpdateService.class.getName(), lastRan());

        assertFalse(popup.isShowing());
        // The popup is dismissed and the bytes served are found unchanged at the fixed
        // external-storage path.
        assertArrayEquals(apk, Files.readAllBytes(HostDownloadManager.onDevice("/mnt/sdcard/GuaGuaApk.apk").toPath()));
    }
}
