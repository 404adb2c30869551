/*
 * Tests sign-in against the stub server. It covers account login from LoginActivity through
 * AccountLoginActivity with its refusals and field checks, the QQ and WeChat entries, third-party
 * bind login, and the start-up choice between the home and the login screen for a stored login.
 * openAccountLogin and type drive the two-field form. Results are read from UserManager, toasts,
 * the served-path log and the activities started next.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.widget.EditText;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.logic.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    private AccountLoginActivity openAccountLogin() throws InterruptedException {
        LoginActivity login = AppRun.open(LoginActivity.class, null);
        login.toAccountLogin(null);
        return openNext(AccountLoginActivity.class);
    }

    /**
     * Fills both fields and presses the login button in one step; callers wait or call openNext
     * afterwards for the request's outcome.
     */
    private static void type(AccountLoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.account_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.account_login_pwd)).setText(password);
        screen.findViewById(R.id.account_login_botton).performClick();
    }

    @Test
    public void accountLoginStoresTheLoginAndOpensTheHome() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        AccountLoginActivity screen = openAccountLogin();

        type(screen, "10001", "123456");

        openNext(MainActivity.class);
        assertTrue(UserManager.isLogin());
        assertEquals(10001, UserManager.getUserID());
        assertEquals("小明", UserManager.getUserName());
    }

    @Test
    public void aWrongPasswordShowsTheRefusalAndStays() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        AccountLoginActivity screen = openAccountLogin();

        type(screen, "10001", "654321");
        settle(1500);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.isLogin());
        // With a wait of zero, this checks that the refused login started no activity at all.
        assertNull(nextStarted(0));
    }

    @Test
    public void emptyFieldsAreCheckedInOrderBeforeAnyRequest() throws Exception {
        AccountLoginActivity screen = openAccountLogin();

        type(screen, "", "");
        // The account is checked first: with both fields empty only the account prompt shows, and
        // the password prompt appears once an account is filled in.
        assertEquals(screen.getString(R.string.text_input_guaguaid), ShadowToast.getTextOfLatestToast());
        type(screen, "10001", "");
        assertEquals(screen.getString(R.string.text_input_pwd), ShadowToast.getTextOfLatestToast());
        settle(300);
        // Neither attempt reached /user/login.do, so both checks run before any request.
        assertFalse(api.served.contains("/user/login.do"));
    }

    @Test
    public void qqAndWechatSignInGrantNothingByThemselvesAndABindLoginOpensTheHome() throws Exception {
        LoginActivity login = AppRun.open(LoginActivity.class, null);

        login.onLogin(null);
        settle(300);
        assertEquals(login.getString(R.string.live_login_qq_error), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion reads the WeChat toast and not the QQ one left behind.
        ShadowToast.reset();
        login.onWXLogin(null);
        settle(300);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLogin());

        // Calls the bind login directly with a token expiring two hours from now (7,200,000 ms);
        // afterwards the store must hold an account for the id the app logged in with.
        new HomeRequest().sendThridBindLogin("token", System.currentTimeMillis() + 7200000, "openid-1", 2230);
        openNext(MainActivity.class);
        assertTrue(UserManager.isLogin());
        assertNotNull(api.store().account(UserManager.getUserID()));
    }

    @Test
    public void aStoredLoginWhoseSessionTheServerKnowsOpensTheHomeAtStart() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        type(openAccountLogin(), "10001", "123456");
        openNext(MainActivity.class);
        // Closing every screen lets the new AppRun below start the app afresh with only the stored
        // login.
        AppRun.closeAll();

        AppRun run = new AppRun();
        Activity last = run.start(8000, MainActivity.class);

        assertTrue(api.served.contains("/system/init.do"));
        // A session the server still knows needs no /user/loginperiod.do renewal, while
        // /system/init.do is still requested.
        assertFalse(api.served.contains("/user/loginperiod.do"));
        assertTrue(last instanceof MainActivity);
        // The first screen of the run finishes once the home is shown.
        assertTrue(run.screens.get(0).isFinishing());
        assertEquals(10001, UserManager.getUserID());
    }

    @Test
    public void aRefusedRenewalOpensTheLoginScreen() throws Exception {
        LiveUserInfo stale = new LiveUserInfo();
        stale.guagua_id = 10001;
        stale.meck = "stale";
        stale.authtoken = "stale";
        // Stores a login whose tokens the server never issued, so start-up must try
        // /user/loginperiod.do and, when refused, end on LoginActivity.
        UserManager.setLogin(stale);

        Activity last = new AppRun().start(8000, LoginActivity.class);

        assertTrue(api.served.contains("/user/loginperiod.do"));
        assertTrue(last instanceof LoginActivity);
    }
}
