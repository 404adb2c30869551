/*
 * Robolectric tests of the wealth screen and the withdraw flow behind it. openWealth seeds an
 * account with peas, coins and a level, optionally adds a room, signs in and opens the screen from
 * the personal tab. Tests then check the shown totals, the level badge, the withdraw screens and
 * the server store.
 */
package com.eldanex.commerce.ui.personal;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.stub.api.ApiStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WealthTest extends AppTest {

    /** Signs in and opens "my wealth" from the personal tab; an anchor is a user who has a room. */
    private PersonalDiamondActivity openWealth(long peas, int level, boolean anchor) throws Exception {
        ApiStore.Account account = api.store().addAccount(10001, "123456", "小明");
        account.peas = peas;
        account.coins = 3000;
        account.level = level;
        if (anchor) api.store().addRoom(20001, 10001, "小明的直播间", "热门");
        MainActivity home = loginAs(10001, "123456", "小明");
        ((RadioGroup) home.findViewById(R.id.main_tab)).check(R.id.main_tab_personal);
        settle(300);
        // The personal tab is a fragment found by MainActivity.TAB_PERSONAL, and its coin row
        // opens the wealth screen.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_PERSONAL);
        tab.getView().findViewById(R.id.layout_tabmain_personal_qiqicoin).performClick();
        PersonalDiamondActivity wealth = openNext(PersonalDiamondActivity.class);
        settle(1500);
        return wealth;
    }

    private static int badge(PersonalDiamondActivity wealth) {
        // The badge is identified by the drawable resource it was created from, read through the
        // Robolectric shadow.
        return shadowOf(((ImageView) wealth.findViewById(R.id.tixian_level)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anAnchorWithdrawsTheWholeHundredsOfItsPeas() throws Exception {
        PersonalDiamondActivity wealth = openWealth(450000, 3, true);
        // Withdrawals go in whole 200000-pea blocks worth 100 each: 450000 peas hold two blocks,
        // so ￥ 200 is offered and 400000 peas are taken.
        assertTrue(AppRun.texts(wealth).containsAll(java.util.Arrays.asList("收益(豆)：450000", "财产(币)：3000", "￥ 200")));
        // A level-3 anchor gets the star3 emcee badge.
        assertEquals(R.drawable.icon_emcee_star3, badge(wealth));

        wealth.findViewById(R.id.btn_tixian).performClick();
        PersonalWithdrawConfirmActivity confirm = openNext(PersonalWithdrawConfirmActivity.class);
        assertEquals("200元", ((TextView) confirm.findViewById(R.id.tv_withdraw_rmb_amt)).getText().toString());
        // Confirming posts the withdrawal; the success screen repeats 200, and the server keeps
        // 450000 - 400000 = 50000 peas plus a record of 200.
        confirm.findViewById(R.id.btn_withdraw_confirm).performClick();

        PersonalWithdrawSuccessActivity done = openNext(PersonalWithdrawSuccessActivity.class);
        assertEquals("200元", ((TextView) done.findViewById(R.id.tv_withdraw_rmb_amt)).getText().toString());
        assertEquals(50000, api.store().account(10001).peas);
        assertEquals("200", api.store().account(10001).withdrawals.get(0).get("rmbAmount"));
    }

    @Test
    public void belowOneBlockOfPeasTheWithdrawOnlyToasts() throws Exception {
        // 199999 peas is one short of a block, so the tap only toasts, with no next screen and no
        // request.
        PersonalDiamondActivity wealth = openWealth(199999, 1, true);

        wealth.findViewById(R.id.btn_tixian).performClick();

        assertEquals("您的可乐豆有限，暂不能提现", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(300));
        assertFalse(api.served.contains("/starPoint!insert.jspa"));
    }

    @Test
    public void aUserWhoIsNoAnchorSeesTheNobleBadgeAndNoWithdraw() throws Exception {
        PersonalDiamondActivity wealth = openWealth(450000, 2, false);

        // Without a room the badge is the VIP icon, and the withdraw section is hidden.
        assertEquals(R.drawable.icon_vip, badge(wealth));
        assertEquals(View.GONE, wealth.findViewById(R.id.li_tixian_layout).getVisibility());
    }

    @Test
    public void theRecordListGrowsByTwentyWithoutRepeatingRows() throws Exception {
        PersonalDiamondActivity wealth = openWealth(0, 1, true);
        // Each record is inserted at index 0, so the newest, 2500 with state 1, comes first and
        // 100 comes last.
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> record = new HashMap<>();
            record.put("rmbAmount", String.valueOf(i * 100));
            record.put("date", "2024-01-01 10:00");
            record.put("state", i == 25 ? 1 : 0);
            api.store().account(10001).withdrawals.add(0, record);
        }
        // The right title button opens the withdraw record list.
        wealth.onRightBtnClick(null);
        PersonalWithdrawRecordActivity records = openNext(PersonalWithdrawRecordActivity.class);
        settle(1000);
        RecyclerView list = records.findViewById(R.id.withdraw_record_recycler_view);
        // The first page holds 20 rows, 2500 down to 600; 2500 with state 1 and 2400 with state 0
        // show the two different status texts.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(records).containsAll(java.util.Arrays.asList("2500", "已到账", "2400", "审核中")));

        // Scrolling to the last loaded row asks for the next page, and the five remaining records
        // bring the count to exactly 25, so no row repeats.
        list.smoothScrollToPosition(19);
        settle(1500);

        assertEquals(25, list.getAdapter().getItemCount());
    }
}
