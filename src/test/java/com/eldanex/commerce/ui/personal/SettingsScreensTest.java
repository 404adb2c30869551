/*
 * Robolectric tests that drive the personal-settings screens directly. Each test opens an activity
 * with AppRun.open, taps its views and uses settle to let background work finish. It then checks
 * the result in views, shared preferences, toasts, started intents, or the local API server's
 * store and served paths. Where a screen's request needs an account, loginAs runs before the
 * screen opens. The call helper sends extra HTTP requests to the same server so that follows exist
 * before a screen loads them.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.R;
import com.eldanex.modules.util.SharedPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends PersonalTest {

    @Test
    public void systemSettingsClearTheCacheAfterConfirmAndOpenTheirScreens() throws Exception {
        SystemSettingActivity screen = AppRun.open(SystemSettingActivity.class, intent(SystemSettingActivity.class));
        // The file sits in the screen's cacheDir, so its later absence shows the clear reached
        // that folder; createNewFile returning true proves it did not exist before.
        File cached = new File(screen.cacheDir, "page.cache");
        assertTrue(cached.createNewFile());

        screen.findViewById(R.id.button_clear_cache).performClick();
        // Clearing happens only after the confirm dialog's OK button; settle then gives the delete
        // time to finish before the file is checked.
        clickDialogButton(screen.getString(R.string.ggcommerce_ok));
        settle(1000);
        assertFalse(cached.exists());

        screen.findViewById(R.id.notification).performClick();
        // nextStarted(0) takes the intent the tap just started without waiting; comparing class
        // names checks the target screen without opening it.
        assertEquals(PushMessageSettingActivity.class.getName(), nextStarted(0).getComponent().getClassName());
        screen.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStarted(0).getComponent().getClassName());
    }

    @Test
    public void pushSettingsAreSavedAndReportedWhenTheScreenCloses() throws Exception {
        // Closing the screen also posts the setting for the signed-in account, so a session is
        // needed for the server-side check below.
        loginAs(10001, "123456", "小明");
        PushMessageSettingActivity screen = AppRun.open(PushMessageSettingActivity.class, intent(PushMessageSettingActivity.class));

        // One tap flips the vibrate toggle; with nothing saved beforehand, the defaults plus this
        // tap give the string asserted below.
        screen.findViewById(R.id.push_vibrate_layout).performClick();
        // The save and the report run when the screen closes, not when a toggle changes, so finish
        // must come before the checks.
        screen.finish();
        settle(1000);

        // The same pipe-separated text must reach both the local preferences file and the server
        // account.
        assertEquals("1|0|0|1|22:00|8:00", SharedPrefs.getString(screen, "guagua", "key_push_setting"));
        assertEquals("1|0|0|1|22:00|8:00", api.store().account(10001).pushSettings);
    }

    @Test
    public void theSavedPushSettingStringSetsTheTogglesAndIsWrittenBackTheSame() {
        Context app = RuntimeEnvironment.getApplication();
        // The value is written before the screen opens because the screen reads it while starting.
        SharedPrefs.putString(app, "guagua", "key_push_setting", "0|1|0|1|22:00|8:00");
        PushMessageSettingActivity screen = AppRun.open(PushMessageSettingActivity.class, intent(PushMessageSettingActivity.class));

        // A selected main switch goes with a hidden settings panel, and the three toggles after it
        // follow the saved string.
        assertTrue(screen.findViewById(R.id.iv_push_main).isSelected());
        assertEquals(View.GONE, screen.findViewById(R.id.push_settings_panel).getVisibility());
        assertFalse(screen.findViewById(R.id.iv_push_sound).isSelected());
        assertTrue(screen.findViewById(R.id.iv_push_vibrate).isSelected());
        assertFalse(screen.findViewById(R.id.iv_push_notify).isSelected());
        screen.finish();
        // Closing without any tap must write the string back unchanged, so reading and writing use
        // the same format.
        assertEquals("0|1|0|1|22:00|8:00", SharedPrefs.getString(app, "guagua", "key_push_setting"));
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        FeedBackActivity screen = AppRun.open(FeedBackActivity.class, intent(FeedBackActivity.class));
        screen.contentEdit.setText("直播有点卡");
        screen.contactEdit.setText("13800000000");
        // The counter shows the typed length over a limit of 50; the five characters entered count
        // one each here.
        assertEquals("5/50", screen.contentCounter.getText().toString());

        screen.findViewById(R.id.submit).performClick();
        // settle lets the feedback request and its reply finish before the toast and the closing
        // are checked.
        settle(1500);

        assertTrue(api.served.contains("/system/feedback.do"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackNeedsContentThenAContactEvenWhenOnlySpacesAreTyped() throws Exception {
        FeedBackActivity screen = AppRun.open(FeedBackActivity.class, intent(FeedBackActivity.class));
        // Submit starts disabled on an empty form and any text enables it, even spaces; the
        // content checks run only on the click.
        assertFalse(screen.submitButton.isEnabled());
        screen.contentEdit.setText("   ");
        screen.contactEdit.setText("   ");
        assertTrue(screen.submitButton.isEnabled());

        // With spaces only, the content check fails first; once content is typed, the contact
        // check fails next, so the checks run in that order.
        screen.submitButton.performClick();
        assertEquals(screen.getString(R.string.no_feedback_content), ShadowToast.getTextOfLatestToast());
        screen.contentEdit.setText("卡");
        screen.submitButton.performClick();
        assertEquals(screen.getString(R.string.no_feedback_contact), ShadowToast.getTextOfLatestToast());
        settle(300);
        // Neither failed submit may reach the server; settle gives any stray request time to
        // appear in served.
        assertFalse(api.served.contains("/system/feedback.do"));
    }

    @Test
    public void theNicknameChangeChecksItsLengthAndReturnsTheStoredName() throws Exception {
        loginAs(10001, "123456", "小明");
        ModifyPersonInfoActivity screen = AppRun.open(ModifyPersonInfoActivity.class,
                intent(ModifyPersonInfoActivity.class).putExtra("nickname", "小明"));
        // The nickname passed as an extra fills the field, and its two characters show as 4
        // against a limit of 20, so each counts as two here.
        assertEquals("4/20", screen.nicknameCounter.getText().toString());

        // Even padded with spaces, three letters are too short, and the save stops at a toast.
        screen.nicknameEdit.setText(" abc ");
        // The title bar's right-button handler is called directly with a null view.
        screen.onRightBtnClick(null);
        assertEquals(screen.getString(R.string.less_nickname), ShadowToast.getTextOfLatestToast());
        screen.nicknameEdit.setText("小明同学");
        screen.onRightBtnClick(null);
        settle(1500);

        // A valid name is saved on the server account and is returned as the activity result under
        // the same nickname key.
        assertEquals("小明同学", api.store().account(10001).nickname);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("小明同学", shadowOf(screen).getResultIntent().getStringExtra("nickname"));
    }

    @Test
    public void theUpdateDownloadsTheServedReleaseAndStartsItsInstall() throws Exception {
        // The APK address points at the local server, so the download request can be matched by
        // its exact URI.
        String apk = "http://127.0.0.1:" + api.getPort() + "/download/commerce-1.1.apk";
        UpdateActivity screen = AppRun.open(UpdateActivity.class, intent(UpdateActivity.class)
                .putExtra("desc", "修复问题").putExtra("ver", "1.1").putExtra("url", apk));
        assertTrue(AppRun.texts(screen).contains(screen.getString(R.string.find_newversion, "1.1")));

        screen.findViewById(R.id.update_btn).performClick();

        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager shadow records enqueued requests instead of downloading;
        // index 0 is the first request.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(0));
        assertEquals(apk, request.getUri().toString());
        // No install may start before the download completes.
        assertNull(nextStarted(0));
        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with its id
        // plays the system's part; the screen then reacts as if the file had arrived.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        Intent install = nextStarted(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent views the file at the request's destination, and the update screen
        // closes.
        assertEquals(request.getDestination(), install.getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRecommendedAppsScreenShowsTheExchangeList() {
        RecommendAppActivity screen = AppRun.open(RecommendAppActivity.class, intent(RecommendAppActivity.class));
        assertTrue(AppRun.texts(screen).contains(screen.getString(R.string.user_page_recommend)));
        // isShown is true only when the list and all its ancestors are visible.
        assertTrue(screen.findViewById(android.R.id.list).isShown());
    }

    @Test
    public void theFollowScreenListsTheFollowedUsersAndTheFans() throws Exception {
        api.store().addAccount(10002, "123456", "小红");
        api.store().addAccount(10003, "123456", "阿强");
        loginAs(10001, "123456", "小明");
        // loginAs saves this web token in the jufan preferences, and it authenticates follow calls
        // as the first account.
        String own = SharedPrefs.getString(RuntimeEnvironment.getApplication(), "jufan", "jufan_web_token");
        // The other account logs in by a direct request, and the authtoken from the reply's
        // content object lets it act on its own behalf.
        String other = new JSONObject(call("/user/login.do?guagua_id=10003&password=123456")).getJSONObject("content").getString("authtoken");
        // After these two calls the first account follows one user and is followed by another,
        // giving one row in each list.
        call("/my/addfw.do?guagua_id=10002&webToken=" + own);
        call("/my/addfw.do?guagua_id=10001&webToken=" + other);

        AttentionActivity screen = AppRun.open(AttentionActivity.class, intent(AttentionActivity.class));
        // Both fragments load from the server, so settle runs before their adapters are read.
        settle(1500);

        assertEquals("小红", screen.followFragment.getAdapter().getItem(0));
        assertEquals("阿强", screen.fansFragment.getAdapter().getItem(0));
    }

    /** A request to the API stand-in as another client makes it (the stored follows are set up so). */
    private String call(String pathAndQuery) throws Exception {
        // try-with-resources closes the stream, and the whole reply is decoded as UTF-8 so JSON
        // containing CJK names parses.
        try (InputStream in = new URL("http://127.0.0.1:" + api.getPort() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
