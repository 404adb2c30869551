package com.eldanex.commerce.sdk.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.stub.api.ApiStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowsTest extends AppTest {

    private static View row(AttentionFansActivity list, int index) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_attention_list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws unless the list is already bound. Callers therefore settle before calling it.
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Logs in as 10001 and opens a list (follows or fans tile) from the personal tab. */
    private AttentionFansActivity openList(int tile) throws Exception {
        MainActivity home = loginAs(10001, "123456", "小明");
        ((RadioGroup) home.findViewById(R.id.main_tab)).check(R.id.main_tab_personal);
        // Lets the personal tab come up before its tile is clicked.
        settle(300);
        home.findViewById(tile).performClick();
        AttentionFansActivity list = openNext(AttentionFansActivity.class);
        // Gives the list request time to return and the rows time to bind.
        settle(1500);
        return list;
    }

    @Test
    public void theFansListFollowsAndUnfollowsAFanFromItsRow() throws Exception {
        ApiStore store = api.store();
        store.addAccount(10001, "123456", "小明");
        // 10002 follows 10001, so 10002 is the one row on the list this tile opens.
        store.addAccount(10002, "123456", "小红").follows.add(10001L);
        AttentionFansActivity fans = openList(R.id.layout_tabmain_personal_follow);
        assertEquals("小红", text(row(fans, 0), R.id.tv_realName));

        // Following a fan must add 10002 to 10001's follows in the store, show the success toast
        // and swap to the followed button.
        row(fans, 0).findViewById(R.id.iv_follow).performClick();
        settle(1500);
        assertTrue(store.account(10001).follows.contains(10002L));
        assertEquals(fans.getString(R.string.li_follow_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(fans, 0).findViewById(R.id.iv_followed).getVisibility());

        // The followed button undoes it: the link leaves the store, the cancel toast shows and the
        // follow button returns.
        row(fans, 0).findViewById(R.id.iv_followed).performClick();
        settle(1500);
        assertFalse(store.account(10001).follows.contains(10002L));
        assertEquals(fans.getString(R.string.li_follow_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(fans, 0).findViewById(R.id.iv_follow).getVisibility());
    }

    @Test
    public void anEmptyListShowsThePromptWhichAsksAgain() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        AttentionFansActivity fans = openList(R.id.layout_tabmain_personal_follow);
        TextView prompt = (TextView) fans.findViewById(R.id.tv_follow);
        // With no fans, the prompt shows in place of rows, with the exact text checked next.
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("你还没有任何粉丝哦!", prompt.getText().toString());

        // The follower is added to the store only after the list was shown, so the row can appear
        // only if the prompt's click asks the server again.
        api.store().addAccount(10002, "123456", "小红").follows.add(10001L);
        prompt.performClick();
        settle(1500);
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals("小红", text(row(fans, 0), R.id.tv_realName));
    }

    @Test
    public void aFollowedUsersPageShowsTheUserAndItsListsAndFollowingThereRefreshesIt() throws Exception {
        ApiStore store = api.store();
        // 10001 follows 10002, who follows 10003 and is followed by 10001 and 10004. That gives
        // the page's counts of 1 and 2 checked below.
        store.addAccount(10001, "123456", "小明").follows.add(10002L);
        ApiStore.Account anchor = store.addAccount(10002, "123456", "小红");
        anchor.gender = "女";
        anchor.signature = "唱歌";
        anchor.level = 3;
        anchor.follows.add(store.addAccount(10003, "123456", "阿强").id);
        store.addAccount(10004, "123456", "小李").follows.add(10002L);
        store.addRoom(20001, 10002, "小红的直播间", "热门");
        AttentionFansActivity follows = openList(R.id.layout_tabmain_personal_attention);

        row(follows, 0).performClick();
        PersonalMainActivity page = openNext(PersonalMainActivity.class);
        settle(1500);
        View screen = page.getWindow().getDecorView();
        assertEquals("小红", text(screen, R.id.tv_personal_user_name));
        assertEquals("可乐ID :10002", text(screen, R.id.tv_personal_userid));
        assertEquals("唱歌", text(screen, R.id.tv_personal_user_sign));
        assertEquals("1", text(screen, R.id.tv_personal_follow_num));
        assertEquals("2", text(screen, R.id.tv_personal_follower_num));
        ImageView badge = (ImageView) page.findViewById(R.id.ib_personal_level);
        // Level 3 must pick the third star drawable.
        assertEquals(R.drawable.icon_emcee_star3, shadowOf(badge.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.layout_tabmain_personal_follow).performClick();
        AttentionFansActivity fans = openNext(AttentionFansActivity.class);
        settle(1500);
        assertEquals("小明", text(row(fans, 0), R.id.tv_realName));
        // On 10002's fans list the first row is the signed-in user, for whom both follow buttons
        // are hidden.
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.iv_follow).getVisibility());
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.iv_followed).getVisibility());
        // 10005 starts following 10002 only in the store, after this list was loaded.
        store.addAccount(10005, "123456", "小王").follows.add(10002L);
        row(fans, 1).findViewById(R.id.iv_follow).performClick();
        settle(1500);
        assertTrue(store.account(10001).follows.contains(10004L));
        // Following 10004 does not change 10002's fans, yet the count reads 3 (10001, 10004 and
        // the new 10005). So the page must have asked the server again rather than counting
        // locally.
        assertEquals("3", text(screen, R.id.tv_personal_follower_num));
        assertFalse(page.isFinishing());

        row(fans, 1).performClick();
        openNext(PersonalMainActivity.class);
        settle(1500);
        // Opening another user from the list leaves the first page still showing 10002's name.
        assertEquals("小红", text(screen, R.id.tv_personal_user_name));
    }
}
