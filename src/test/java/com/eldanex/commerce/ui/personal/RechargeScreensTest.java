/*
 * Opens recharge screens under Robolectric with explicit intents, acts on their views, and checks
 * the result through the next started intent, the latest toast or dialog, the activity result, and
 * the paths the local API logged. phoneCard and submit carry the card-form cases: phoneCard fixes
 * the amount and pay type so that only the carrier varies, and submit reports whether one form was
 * sent. Tests that reach the server sign in first, and the stored sign-in is cleared after each
 * test.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.R;
import com.eldanex.commerce.wxapi.OpenVipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeScreensTest extends PersonalTest {

    /**
     * The amount goes in as a long (50L), and the mobile test expects it shown as "50元". A null
     * carrier is passed through as it is, to test the unknown-carrier case.
     */
    private PhoneCardRechargeActivity phoneCard(String carrier) {
        return AppRun.open(PhoneCardRechargeActivity.class, intent(PhoneCardRechargeActivity.class)
                .putExtra("phone_type", carrier).putExtra("mobile_card_payvalue", 50L).putExtra("pay_type", "3"));
    }

    /**
     * Loading and toasts are cleared first, so that whatever an earlier submit left on the same
     * screen is not read as this one's result. A showing loading dialog counts as sent. A sent
     * form must raise no toast, and a refused one must raise exactly the input-error toast.
     */
    private static boolean submit(PhoneCardRechargeActivity screen, String serial, String password) {
        screen.cardNumberEdit.setText(serial);
        screen.passwordEdit.setText(password);
        screen.dismissLoading();
        ShadowToast.reset();
        screen.findViewById(R.id.btn_card_submit).performClick();
        boolean sent = screen.loadingDialog != null && screen.loadingDialog.isShowing();
        assertEquals(sent ? null : "序列号或卡密输入错误", ShadowToast.getTextOfLatestToast());
        return sent;
    }

    /**
     * count must lie in 0..22, or substring throws; digits(17) gives "12345678901234567".
     */
    private static String digits(int count) {
        return "1234567890123456789012".substring(0, count);
    }

    @Test
    public void thePhoneCardCarriersOpenTheAmountChoiceForTheirCards() throws Exception {
        RechargePhonePayActivity screen = AppRun.open(RechargePhonePayActivity.class,
                intent(RechargePhonePayActivity.class).putExtra("roomid", "20001"));
        // Tapping the telecom tile must pass the room id from this screen's extras on to the order
        // screen.
        screen.findViewById(R.id.tel_network_layout).performClick();

        Intent next = nextStarted(0);
        assertEquals(RechargeOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("pay_type"));
        assertEquals("china_telecom", next.getStringExtra("phone_type"));
        assertEquals("20001", next.getStringExtra("roomid"));
    }

    @Test
    public void aPhoneCardPaymentIsSentAndTheUnpaidAnswerOpensTheFailPage() throws Exception {
        loginAs(10001, "123456", "小明");
        PhoneCardRechargeActivity screen = phoneCard("china_mobile");
        assertTrue(AppRun.texts(screen).contains("50元"));

        assertTrue(submit(screen, digits(17), digits(18)));
        settle(1500);

        // served holds each request path in order, so this checks that the card request reached
        // the local API at all.
        assertTrue(api.served.contains("/phoneCardRecharge.jspa"));
        assertEquals("充值卡支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(RechargeFailActivity.class.getName(), nextStarted(0).getComponent().getClassName());
    }

    @Test
    public void serialAndPasswordLengthsAreCheckedPerCarrierWithoutSpaces() {
        PhoneCardRechargeActivity mobile = phoneCard("china_mobile");
        assertTrue(submit(mobile, digits(10), digits(8)));
        assertTrue(submit(mobile, digits(16), digits(17)));
        // With the spaces removed, these are 10 and 8 digits, the lengths of the first accepted
        // pair, so spaces must not count toward the length.
        assertTrue(submit(mobile, " 1234 5678 90 ", " 1234 5678 "));
        // In these samples, mobile accepts serials of 10, 16 and 17 digits and passwords of 8, 17
        // and 18 digits. It refuses a 15-digit serial, a 19-digit password and an empty password.
        assertFalse(submit(mobile, digits(15), digits(8)));
        assertFalse(submit(mobile, digits(17), digits(19)));
        assertFalse(submit(mobile, digits(17), ""));

        PhoneCardRechargeActivity union = phoneCard("china_union");
        assertTrue(submit(union, digits(15), digits(19)));
        // Swapping the accepted union lengths fails, so each field is held to its own lengths.
        assertFalse(submit(union, digits(19), digits(15)));

        PhoneCardRechargeActivity telecom = phoneCard("china_telecom");
        assertTrue(submit(telecom, digits(19), digits(18)));
        assertFalse(submit(telecom, digits(18), digits(19)));
        // A missing carrier refuses even the 17/18 pair that mobile accepts.
        assertFalse(submit(phoneCard(null), digits(17), digits(18)));
    }

    @Test
    public void theWebRechargeShowsThePaymentPageAndEndsAsUnpaidUnlessThePageTellsOtherwise() throws Exception {
        String page = "http://127.0.0.1:" + api.getPort() + "/pay/bankcard.html";
        // Without a sign-in, the screen finishes at once, and the next screen started is the login
        // screen.
        assertTrue(AppRun.open(WebRechargeActivity.class, intent(WebRechargeActivity.class).putExtra("url", page)).isFinishing());
        // The short class name may still carry its package, so everything up to the last dot is
        // stripped before comparing it with the simple name.
        assertEquals(LoginActivity.class.getSimpleName(), nextStarted(0).getComponent().getShortClassName().replaceAll(".*\\.", ""));

        loginAs(10001, "123456", "小明");
        WebRechargeActivity screen = AppRun.open(WebRechargeActivity.class, intent(WebRechargeActivity.class).putExtra("url", page));
        assertEquals(page, shadowOf(screen.webView).getLastLoadedUrl());

        // The right button is called with a null view and must show a dialog. Finishing without
        // answering that dialog still gives RESULT_OK with the fail flag set, the unpaid default.
        screen.onRightBtnClick(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(WebRechargeActivity.EXTRA_SHOULD_ENTER_RECHARGE_FAIL, false));
    }

    @Test
    public void theRedDiamondPageRechargesTheOwnIdByDefaultAndOffersTheVipKinds() throws Exception {
        loginAs(10001, "123456", "小明");
        Activity host = AppRun.open(RedDiamondWithAristocraticPrivilegeActivity.class,
                intent(RedDiamondWithAristocraticPrivilegeActivity.class).putExtra("roomid", "20001"));

        // The user field starts with the signed-in id 10001, so by default the signed-in user's
        // own account is recharged.
        assertEquals("10001", ((EditText) host.findViewById(R.id.red_diamond_user_input)).getText().toString());
        host.findViewById(R.id.red_diamond_vip_pay_button).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.red_diamond_vip_info_layout).getVisibility());
        // Once the VIP button has shown the info layout, the tile for the second kind must start
        // OpenVipActivity with vip_pay_type "2".
        host.findViewById(R.id.indent_vip_pay_two_layout).performClick();
        Intent next = nextStarted(0);
        assertEquals(OpenVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("vip_pay_type"));
    }
}
