/*
 * Checks how MainActivity behaves around a logged-in user: it loads the profile from the server,
 * switches tabs, shows the update popup, asks before quitting and logs out in two ways. Each test
 * seeds the stub ApiStore and logs in through loginAs. It then drives views, dialogs or the
 * activity directly, and reads results from Robolectric shadows, the served-path log and
 * UserManager.
 */
package com.eldanex.commerce.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.stub.api.ApiStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeShellTest extends AppTest {

    @Test
    public void theHomeFillsTheUserFromTheServerAndSwitchesTabs() throws Exception {
        // addAccount returns the stored record, so the face URL lives only on the server side; the
        // UserManager assertion below proves the home copied it from /user/getuserinfo.do.
        api.store().addAccount(10001, "123456", "小明").face = "http://127.0.0.1/face.png";
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);

        assertTrue(api.served.contains("/user/getuserinfo.do"));
        assertEquals("http://127.0.0.1/face.png", UserManager.getUser().face);
        ((RadioGroup) home.findViewById(R.id.main_tab)).check(R.id.main_tab_personal);
        settle(300);
        // The personal tab is looked up by its fragment tag, and isVisible confirms that checking
        // the RadioGroup button switched the shown fragment.
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_PERSONAL);
        assertTrue(shown != null && shown.isVisible());
    }

    @Test
    public void aNewerServedVersionShowsTheUpdatePopupAndTheSameVersionDoesNot() throws Exception {
        // With release "1.0" served, no popup may appear after login; the second login below
        // serves "1.1" and must show one.
        api.store().release = new ApiStore.Release("1.0", "http://127.0.0.1/app.apk", "修复问题");
        loginAs(10001, "123456", "小明");
        settle(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        api.store().release = new ApiStore.Release("1.1", "http://127.0.0.1/app.apk", "修复问题");
        loginAs(10002, "123456", "小红");
        settle(1500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
    }

    @Test
    public void backAsksBeforeQuittingAndOkEndsTheApp() throws Exception {
        MainActivity home = loginAs(10001, "123456", "小明");

        // Back does not finish at once; it shows a GAlertDialog, and only its positive button ends
        // the activity.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GAlertDialog && dialog.isShowing());
        ((GAlertDialog) dialog).getPositiveBtn().performClick();

        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        MainActivity home = loginAs(10001, "123456", "小明");

        // exitLogin must both clear the stored login and start LoginActivity; openNext checks the
        // start and isFinishing checks that the home closes.
        home.exitLogin();

        assertFalse(UserManager.isLogin());
        openNext(LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theSettingsLogoutAsksThenClearsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        loginAs(10001, "123456", "小明");
        SettingActivity settings = AppRun.open(SettingActivity.class, null);

        // The settings exit button only asks; the logout happens on the dialog's positive button.
        settings.findViewById(R.id.btn_setting_exit).performClick();
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();

        openNext(LoginActivity.class);
        assertFalse(UserManager.isLogin());
    }
}
