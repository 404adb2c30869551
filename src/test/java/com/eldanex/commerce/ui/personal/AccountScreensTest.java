package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppState;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LoginInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.modules.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends PersonalTest {

    private GuaGuaLoginActivity typeLogin(String account, String password) {
        GuaGuaLoginActivity screen = AppRun.open(GuaGuaLoginActivity.class, intent(GuaGuaLoginActivity.class));
        screen.accountEdit.setText(account);
        screen.passwordEdit.setText(password);
        return screen;
    }

    @Test
    public void accountLoginSignsInKeepsTheLoginAndReturnsOk() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        GuaGuaLoginActivity screen = typeLogin("10001", "123456");

        screen.findViewById(R.id.login).performClick();
        settle(1500);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(10001, UserManager.getUserID());
        assertEquals("123456", LoginStore.getLoginInfo().password);
        GuaGuaLoginActivity again = AppRun.open(GuaGuaLoginActivity.class, intent(GuaGuaLoginActivity.class));
        assertEquals("10001", again.accountEdit.getText().toString());
        assertTrue(again.loginButton.isEnabled());
    }

    @Test
    public void accountLoginChecksTheFieldsInOrderAndShowsTheServersRefusal() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        GuaGuaLoginActivity screen = typeLogin("", "");
        assertFalse(screen.loginButton.isEnabled());

        screen.passwordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(screen.getString(R.string.login_account_null), ShadowToast.getTextOfLatestToast());
        screen.accountEdit.setText("10001");
        screen.passwordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(screen.getString(R.string.login_password_null), ShadowToast.getTextOfLatestToast());
        settle(300);
        assertFalse(api.served.contains("/user/login.do"));

        screen.passwordEdit.setText("654321");
        assertTrue(screen.loginButton.isEnabled());
        screen.loginButton.performClick();
        settle(1500);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void openPlatformLoginReturnsTheSignInThePageLeftInItsCookie() throws Exception {
        String page = "http://127.0.0.1:" + api.getPort() + "/open/login.html";
        OpenPlatFormActivity screen = AppRun.open(OpenPlatFormActivity.class, intent(OpenPlatFormActivity.class)
                .putExtra("url", page).putExtra("title", R.string.guagua_login).putExtra("logintype", 2));
        assertEquals(page, shadowOf(screen.webView).getLastLoadedUrl());

        CookieManager.getInstance().setCookie(page, "login.client=android");
        CookieManager.getInstance().setCookie(page, "login.authToken=abc==|10001|%u5C0F%u660E%20A");
        screen.onLeftBtnClick(null);

        Intent result = shadowOf(screen).getResultIntent();
        CookieData cookie = (CookieData) result.getSerializableExtra("cookie");
        assertEquals("10001", cookie.account);
        assertEquals("小明 A", cookie.nickname);
        assertEquals("android", cookie.loginClient);
        assertEquals(2, result.getIntExtra("logintype", 0));
        assertEquals(null, CookieManager.getInstance().getCookie(page));
    }

    @Test
    public void registerSuccessWelcomesKeepsTheLoginAndShowsTheServedPromotions() throws Exception {
        api.store().addBanner("index", "新人礼包", "", "banner", "1");
        api.store().addBanner("index", "签到有礼", "", "banner", "2");
        api.store().addBanner("index", "首充双倍", "", "popup", "3");
        LoginInfo user = new LoginInfo();
        user.account = "10001";
        user.nickname = "小明";
        RegisterSuccessActivity screen = AppRun.open(RegisterSuccessActivity.class,
                intent(RegisterSuccessActivity.class).putExtra("user_info", user));
        settle(1500);

        assertTrue(AppRun.texts(screen).contains(screen.getString(R.string.welcome_user_new) + "小明"));
        assertEquals("小明", LoginStore.getLoginInfo().nickname);
        assertEquals(2, screen.bannerPager.getAdapter().getCount());
        assertEquals(2, screen.indicatorLayout.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.id_btn_reg_finish).performClick();
        assertTrue(AppState.registerFinished);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(AppRun.open(RegisterSuccessActivity.class, intent(RegisterSuccessActivity.class)).isFinishing());
    }

    @Test
    public void theGuideRecordsThatItWasShownUnlessOpenedWithAFlag() {
        AppRun.open(GuidePageActivity.class, intent(GuidePageActivity.class).putExtra("flag", 1));
        assertEquals(0, SharedPrefs.getInt(RuntimeEnvironment.getApplication(), "guagua", "need_show_guiide_v109"));
        AppRun.open(GuidePageActivity.class, intent(GuidePageActivity.class));
        assertEquals(1, SharedPrefs.getInt(RuntimeEnvironment.getApplication(), "guagua", "need_show_guiide_v109"));
    }
}
