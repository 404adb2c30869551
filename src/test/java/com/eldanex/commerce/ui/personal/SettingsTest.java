/*
 * Robolectric tests that reach settings screens the way a user does, from the personal tab of the
 * home screen. Each test checks what a tap stores in shared preferences, sends to the local API
 * server or opens next. fromTab logs in, switches tabs and taps a row, and openNext takes the
 * screen that tap started. open starts a screen directly instead. pref reads one boolean
 * preference, giving false when the key is absent.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.R.id;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.service.UpdateService;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.stub.api.ApiStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /** Logs in as 10001, opens the personal tab and taps the row; returns the screen it opens. */
    private <T extends android.app.Activity> T fromTab(int row, Class<T> screen) throws Exception {
        // loginAs returns the home screen, whose tab group is switched to the personal tab; settle
        // lets that tab's views load before the row is looked up.
        MainActivity home = loginAs(10001, "123456", "小明");
        ((RadioGroup) home.findViewById(R.id.main_tab)).check(R.id.main_tab_personal);
        settle(300);
        home.findViewById(row).performClick();
        return openNext(screen);
    }

    private static boolean pref(String file, String key) {
        // Each switch has its own preferences file, and a missing key reads as false.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void theSwitchesAreStoredAndSentAndTheNextTapFlipsTheStoredState() throws Exception {
        SettingActivity settings = fromTab(R.id.layout_personal_setting, SettingActivity.class);

        // Each tap flips one switch, stores its new state and sends one updatePushStatus request,
        // so two taps give two requests.
        settings.findViewById(R.id.ib_notive).performClick();
        settings.findViewById(R.id.network_flow).performClick();
        settle(500);
        // After one tap each, the two stored states differ.
        assertFalse(pref("ib_notive", "ib_notive_state"));
        assertTrue(pref("network_flow", "network_flow_state"));
        assertEquals(2, api.served.stream().filter("/message/updatePushStatus"::equals).count());

        // A fresh screen must start from the stored values; if it started from fixed defaults, the
        // second taps would not invert both states.
        SettingActivity again = open(SettingActivity.class, null);
        again.findViewById(R.id.ib_notive).performClick();
        again.findViewById(R.id.network_flow).performClick();
        assertTrue(pref("ib_notive", "ib_notive_state"));
        assertFalse(pref("network_flow", "network_flow_state"));
    }

    @Test
    public void checkForUpdatesTellsTheVersionIsLatestOrOffersTheServedOne() throws Exception {
        loginAs(10001, "123456", "小明");
        // After closeAll, settings is opened directly rather than through the personal tab.
        AppRun.closeAll();
        SettingActivity settings = open(SettingActivity.class, null);

        settings.findViewById(R.id.check_updates).performClick();
        settle(1000);
        // With no newer release on the server, the check ends in a toast and no popup.
        assertEquals("当前版本为最高版本", ShadowToast.getTextOfLatestToast());

        // Once the server offers release 9.0, the next check shows the update popup filled with
        // that release's notes.
        api.store().release = new ApiStore.Release("9.0", "http://127.0.0.1/app.apk", "新功能");
        settings.findViewById(R.id.check_updates).performClick();
        settle(1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("新功能", ((TextView) popup.getContentView().findViewById(R.id.update_contents)).getText().toString());
        // Clearing started services first makes getNextStartedService return the service the
        // update button starts, which carries the download URL under downurl.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        popup.getContentView().findViewById(R.id.update_btn).performClick();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app.apk", update.getStringExtra("downurl"));
    }

    @Test
    public void aboutShowsTheServedPageAndTheLevelRowListsTheServiceContacts() throws Exception {
        ContactCustomerActivity contact = fromTab(R.id.layout_personal_level, ContactCustomerActivity.class);
        settle(300);
        // The level row opens the customer-contact screen, whose entries come from the server
        // after settle; the match is exact, including the two leading spaces.
        assertTrue(AppRun.texts(contact).contains("  QQ:100000001"));

        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = openNext(AboutUsActivity.class);
        // Here id is the sdk module's R.id; the WebView shadow reports the last URL loaded, which
        // must be about.html on the local server.
        String page = shadowOf((android.webkit.WebView) about.findViewById(id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + api.getPort() + "/app/about.html", page);
    }

    @Test
    public void theBlacklistListsTheBlockedUsersOpensOneAndRemovesOne() throws Exception {
        ApiStore store = api.store();
        // Blacklist entries are plain ids and can be added before their accounts exist; all three
        // accounts exist by the time the screen loads.
        store.addAccount(10001, "123456", "小明").blacklist.add(10002L);
        store.account(10001).blacklist.add(store.addAccount(10003, "123456", "阿强").id);
        store.addAccount(10002, "123456", "小红");
        SettingActivity settings = fromTab(R.id.layout_personal_setting, SettingActivity.class);
        settings.findViewById(R.id.layout_setting_black_list).performClick();
        BlackListActivity blacklist = openNext(BlackListActivity.class);
        settle(1500);
        ListView list = (ListView) blacklist.findViewById(R.id.lv_black_list);
        // Two blocked ids give two rows, in the order they were added, so row 1 holds the second
        // entry.
        assertEquals(2, list.getAdapter().getCount());

        View second = list.getAdapter().getView(1, null, list);
        assertEquals("阿强", ((TextView) second.findViewById(R.id.tv_black_list_item_name)).getText().toString());
        // Tapping a row's content opens that user's page with the id under
        // PersonalMainActivity.USER_ID; nextStarted waits up to 1000 for it.
        second.findViewById(R.id.layout_black_list_content).performClick();
        assertEquals(10003, nextStarted(1000).getLongExtra(PersonalMainActivity.USER_ID, 0));

        // Deleting the first row removes 10002 on the server and from the adapter, which leaves
        // one row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_black_list_item_delete).performClick();
        settle(1500);
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertFalse(store.account(10001).blacklist.contains(10002L));
        assertEquals(1, list.getAdapter().getCount());
    }
}
