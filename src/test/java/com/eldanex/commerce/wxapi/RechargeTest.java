/*
 * Robolectric tests of paying for coins and VIP from a live room. signIn seeds a room owner, a
 * room carrying the given agent id, and a signed-in viewer with 500 coins. Each test then opens a
 * pay screen through MainActivity's room callbacks or RoomUtils. pay answers the Heepay intent the
 * app starts, either by running the plugin's unpaid screen and passing its result back or by
 * handing the payer a paid result directly. The tests check the result screen that follows, the
 * toast, and the latest order and the coin balance in the server store.
 */
package com.eldanex.commerce.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.commerce.sdk.ui.room.RechargeOrderActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.commerce.ui.personal.RechargeFailActivity;
import com.eldanex.commerce.ui.personal.RechargeOKActivity;
import com.eldanex.commerce.ui.personal.RechargeVipFailActivity;
import com.heepay.plugin.api.UnpaidResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge and VIP as the room opens them (MainActivity's room callbacks and RoomUtils). */
public class RechargeTest extends AppTest {

    private MainActivity signIn(String agentId) throws Exception {
        api.store().addAccount(10002, "123456", "小红");
        // An empty agent id makes the agent lookup fail, which two of the tests rely on.
        api.store().addRoom(20001, 10002, "小红的直播间", "热门").agentId = agentId;
        api.store().addAccount(10001, "123456", "小明").coins = 500;
        return loginAs(10001, "123456", "小明");
    }

    /**
     * Answers the app's Heepay pay call: unpaid through the stand-in's screen, handed back as the host
     * returns a result; paid only here in the tests, in place of the stand-in.
     */
    private static void pay(Activity payer, boolean paid) throws Exception {
        // The pay intent follows a server order round-trip, so this waits up to 5000 for it.
        Intent pay = nextStarted(5000);
        assertEquals(UnpaidResultActivity.class.getName(), pay.getComponent().getClassName());
        if (paid) {
            // A result carrying respCode 01 is what these tests use as a paid answer; the payer
            // handles it as an activity result for the pay intent.
            shadowOf(payer).receiveResult(pay, 4128, new Intent().putExtra("respCode", "01"));
            return;
        }
        // Otherwise the plugin's own screen runs with the same intent, and whatever result code
        // and data it sets are passed back to the payer.
        Activity plugin = AppRun.open(UnpaidResultActivity.class, pay);
        shadowOf(payer).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    private Map<String, Object> lastOrder() {
        Map<String, Object> last = null;
        // Keeps the last order in the map's iteration order; null when the store has no orders.
        for (Map<String, Object> order : api.store().orders.values()) last = order;
        return last;
    }

    @Test
    public void anUnpaidRechargeEndsOnTheFailScreenAndCreditsNothing() throws Exception {
        signIn("30188").openWXPayActivity(20001);
        WXPayEntryActivity recharge = openNext(WXPayEntryActivity.class);
        settle(1000);
        // The balance shows the seeded 500 coins once the screen's request returns.
        assertEquals("500", ((TextView) recharge.findViewById(R.id.txt_balance)).getText().toString());

        ((RecyclerView) recharge.findViewById(R.id.listview_recharge_gradient)).getChildAt(0).performClick();
        pay(recharge, false);

        openNext(RechargeFailActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The unpaid order stays recorded while the balance stays at 500.
        assertEquals(6L, lastOrder().get("rmbAmount"));
        assertEquals("30188", lastOrder().get("agentId"));
        assertEquals(false, lastOrder().get("paid"));
        assertEquals(500, api.store().account(10001).coins);
    }

    @Test
    public void aPaymentTheTestSetsToPaidReachesTheOkScreen() throws Exception {
        signIn("30188").openWXPayActivity(20001);
        WXPayEntryActivity recharge = openNext(WXPayEntryActivity.class);
        ((EditText) recharge.findViewById(R.id.et_recharge_pay)).setText("18");
        recharge.findViewById(R.id.btn_recharge_pay).performClick();
        pay(recharge, true);

        RechargeOKActivity ok = openNext(RechargeOKActivity.class);
        assertEquals("尊敬的用户：\n您充值18元成功，价值36000可乐币。",
                ((TextView) ok.findViewById(R.id.charge_message)).getText().toString());
    }

    @Test
    public void theTypedAmountTakesNoLeadingZeroNorASixthDigitAndMayNotBeEmpty() throws Exception {
        signIn("30188").openWXPayActivity(20001);
        WXPayEntryActivity recharge = openNext(WXPayEntryActivity.class);
        EditText amount = recharge.findViewById(R.id.et_recharge_pay);

        // A leading zero is refused, so the field stays empty and paying with it only toasts.
        amount.append("0");
        assertEquals("", amount.getText().toString());
        recharge.findViewById(R.id.btn_recharge_pay).performClick();
        assertEquals(recharge.getString(R.string.li_recharge_choice_money), ShadowToast.getTextOfLatestToast());
        // The field keeps at most five digits, so the sixth is dropped; 12345 × 2000 is shown as
        // 24,690,000 with thousands separators.
        amount.append("12345");
        amount.append("6");
        assertEquals("12345", amount.getText().toString());
        assertEquals("24,690,000" + recharge.getString(R.string.li_pieces_unit) + recharge.getString(R.string.li_ju_bean),
                ((TextView) recharge.findViewById(R.id.tv_recharge_bean)).getText().toString());
        settle(300);
        // None of these inputs may create a pay order on the server.
        assertFalse(api.served.contains("/createHeePayMoneyMobileOrder.jspa"));

        amount.setText("1");
        // An appended run that would pass the limit is dropped as a whole, leaving 1.
        amount.append("99999999999");
        assertEquals("1", amount.getText().toString());
    }

    @Test
    public void anUnpaidVipOrderEndsOnTheVipFailScreen() throws Exception {
        // Goods 3517 priced at 200 lets the VIP order go to pay; the next test shows a missing or
        // different price being refused.
        api.store().goods.put("3517", 200);
        signIn("30188").openVip(20001);
        OpenVipActivity vip = openNext(OpenVipActivity.class);
        settle(1000);
        // The room's agent id is shown on the VIP screen after its lookup.
        assertEquals("服务代理商ID：30188", ((TextView) vip.findViewById(R.id.vip_agentId)).getText().toString());

        vip.findViewById(R.id.btn_recharge_red).performClick();
        pay(vip, false);

        openNext(RechargeVipFailActivity.class);
        // The unpaid VIP order was placed for goods 3517.
        assertEquals("3517", lastOrder().get("goods_id"));
    }

    @Test
    public void theVipOrderGoesToPayOnlyWhenTheServerOrderMatches() throws Exception {
        signIn("").openVip(20001);
        OpenVipActivity vip = openNext(OpenVipActivity.class);
        settle(1000);
        // Without an agent the pay button stays disabled and the agent text becomes a retry
        // control.
        assertFalse(vip.findViewById(R.id.btn_recharge_red).isEnabled());
        assertEquals("获取代理失败，点击重新获取", ((TextView) vip.findViewById(R.id.vip_agentId)).getText().toString());

        // Once the room has an agent, tapping the text fetches it again, which enables the button.
        api.store().room(20001).agentId = "30188";
        vip.findViewById(R.id.vip_agentId).performClick();
        settle(1000);
        vip.findViewById(R.id.btn_recharge_red).performClick();
        settle(1000);
        // With no goods 3517 in the store, the order is refused with a toast.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());

        api.store().goods.put("3517", 100);
        vip.findViewById(R.id.btn_recharge_red).performClick();
        settle(1000);
        // A price of 100 differs from the 200 that works above, so the order is refused and no pay
        // intent starts.
        assertEquals("服务器金额有误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(0));
    }

    @Test
    public void inTheRoomAnUnpaidRechargeEndsOnTheRoomFailScreen() throws Exception {
        // This path goes through the recharge-type chooser to the order screen, which fetches the
        // agent for room 20001.
        RoomUtils.enterSelectRechargeType(signIn("30188"), "20001", "10002", false);
        openNext(RechargeActivityV2.class).findViewById(R.id.btn_wxpay).performClick();
        RechargeOrderActivity order = openNext(RechargeOrderActivity.class);
        settle(1000);
        assertTrue(AppRun.texts(order).contains("服务代理商ID：30188"));

        order.findViewById(R.id.btn_recharge).performClick();
        pay(order, false);

        openNext(com.eldanex.commerce.sdk.ui.room.RechargeFailActivity.class);
        // The order placed from this screen is for 50, and it fails on the sdk module's own
        // RechargeFailActivity.
        assertEquals(50L, lastOrder().get("rmbAmount"));
        assertEquals(500, api.store().account(10001).coins);
    }

    @Test
    public void aRoomWithoutAnAgentClosesTheOrderScreen() throws Exception {
        // Without an agent, the order screen toasts and closes itself.
        RoomUtils.enterRecharge(signIn(""), "51", null, 0, "20001", "10002");
        RechargeOrderActivity order = openNext(RechargeOrderActivity.class);
        settle(1000);

        assertEquals("获取代理失败,请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }
}
