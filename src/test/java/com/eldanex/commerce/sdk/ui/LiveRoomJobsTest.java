/*
 * Exercises the jobs a viewer can do inside a live RoomActivity against the stub API store and
 * room server. These include the anchor's card (follow, unfollow, report, personal page), the
 * ranking page, sharing, the finished view when the anchor leaves, the user's own card, and the
 * admin and anchor manage menus with kick and mute. Each test first calls enter, which signs in as
 * 10001 and waits for the player. It then acts through clicks or room-server calls and polls the
 * result with until. The static helpers (manage, rows, menuRow, text, until) read the latest
 * Robolectric dialog, so they only see the dialog opened last; GoLiveTest reuses until.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.GBottomMenu;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.event.LiveEvent;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.commerce.utils.UIUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LiveRoomJobsTest extends AppTest {

    @Test
    public void theAnchorsCardShowsTheirInfoFollowsUnfollowsReportsAndOpensTheirPageAndTheRankingOpensItsPage() throws Exception {
        RoomActivity room = enter(20001, 10002, "小红");
        // The user-count container opens the anchor's card, and the test checks it is a
        // RoomUserInfoDialog before reading its fields.
        room.findViewById(R.id.li_room_usernum_container).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof RoomUserInfoDialog);
        assertEquals("小红", text(card, R.id.li_txt_user_name));
        assertEquals("10002", text(card, R.id.tv_author_id));

        card.findViewById(R.id.li_btn_follow).performClick();
        // Follow and unfollow swap which of the two buttons is visible once the API answers, so
        // each click is followed by a poll on the other button.
        until(() -> card.findViewById(R.id.li_btn_cancel_follow).getVisibility() == View.VISIBLE);
        assertTrue(api.store().account(10001).follows.contains(10002L));
        card.findViewById(R.id.li_btn_cancel_follow).performClick();
        until(() -> card.findViewById(R.id.li_btn_follow).getVisibility() == View.VISIBLE);
        assertFalse(api.store().account(10001).follows.contains(10002L));

        card.findViewById(R.id.li_txt_report).performClick();
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        until(() -> !api.store().reports.isEmpty());
        // Each report is recorded as reporter>reported@room, so 10001 reporting anchor 10002 in
        // room 20001 gives the single entry shown.
        assertEquals(Arrays.asList("10001>10002@20001"), api.store().reports);

        // The card is opened again, so the personal-page button is read from a freshly shown
        // dialog.
        room.findViewById(R.id.li_room_usernum_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.li_btn_goto_home).performClick();
        // The personal page is keyed by the anchor's id passed as the userId extra.
        assertEquals(10002L, openNext(PersonalMainActivity.class).getIntent().getLongExtra("userId", 0));

        // The room's own follow button reaches the same store follow list as the card's button.
        room.findViewById(R.id.li_btn_follow).performClick();
        until(() -> api.store().account(10001).follows.contains(10002L));

        room.findViewById(R.id.li_room_layout_gxb).performClick();
        // The ranking page URL carries the anchor's id as recv_uid and the OEM id taken from
        // LiveRoomManager.
        assertEquals("http://service.mobile.example/static/userswr/pslist.html?recv_uid=10002&oemid=" + LiveRoomManager.m_lOemID,
                openNext(WebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void sharingToWechatAsksOnceThenEndsOnTheMissingClientError() throws Exception {
        RoomActivity room = enter(20001, 10002, "小红");
        // Each share target is reached by opening the bottom bar's share entry and then tapping
        // the target button.
        room.findViewById(RoomBaseActivity.BOTTOM_BAR_SHARE).performClick();
        room.findViewById(RoomBaseActivity.BOTTOM_BAR_SHARE_WCHAT).performClick();
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        // With no WeChat client present, the confirmed share ends in the client-unavailable toast.
        settle(300);
        assertEquals(room.getString(R.string.ssdk_wechat_client_inavailable), ShadowToast.getTextOfLatestToast());

        // The toast record is reset so the count below covers only the second round.
        ShadowToast.reset();
        room.findViewById(RoomBaseActivity.BOTTOM_BAR_SHARE).performClick();
        room.findViewById(RoomBaseActivity.BOTTOM_BAR_SHARE_QQ).performClick();
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        // This time WeChat is tapped without confirming any dialog; that the test reaches the
        // toast shows it is not asked again.
        room.findViewById(RoomBaseActivity.BOTTOM_BAR_SHARE).performClick();
        room.findViewById(RoomBaseActivity.BOTTOM_BAR_SHARE_WCHAT).performClick();
        settle(300);
        // Two toasts after the reset: one from the QQ attempt and the WeChat one, which is the
        // latest.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(room.getString(R.string.ssdk_wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whenTheAnchorLeavesTheRoomShowsItsFinishedView() throws Exception {
        RoomActivity room = enter(20001, 10002, "小红");
        // Both the anchor and another user join, so the test can show a plain user leaving is not
        // taken as the live ending.
        rooms.join(20001, 10002, "小红");
        rooms.join(20001, 10003, "阿强");
        rooms.leave(20001, 10003);
        // The pause gives a wrongly shown finished view time to appear before its absence is
        // asserted.
        settle(500);
        assertFalse(AppRun.texts(room).contains("返回首页"));
        rooms.leave(20001, 10002);
        until(() -> AppRun.texts(room).contains("返回首页"));
    }

    @Test
    public void theOwnCardFromTheUsersRowCountsFollowsAndFansAndOpensTheFansList() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        api.store().addAccount(10003, "123456", "阿强");
        api.store().addAccount(10002, "123456", "小红");
        // 10003 follows 10001 and 10001 follows 10002 and 10003, so 10001's card should read 2
        // follows and 1 fan.
        api.store().follow(10003, 10001);
        api.store().follow(10001, 10002, 10003);
        RoomActivity room = enter(20001, 10002, "小红");
        RecyclerView users = (RecyclerView) room.findViewById(R.id.li_listview_users);
        // Only the signed-in user is on the room server, so the users row holds one item; the poll
        // also waits for that item to be bound.
        until(() -> users.getAdapter().getItemCount() == 1 && users.findViewHolderForAdapterPosition(0) != null);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof RoomMyInfoDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        // The counts arrive after the dialog opens, so they are polled rather than read at once.
        until(() -> text(card, R.id.li_txt_follows).equals("2") && text(card, R.id.li_txt_fans).equals("1"));
        assertEquals("小明", text(card, R.id.li_txt_user_name));

        card.findViewById(R.id.li_dialog_room_my_layout_tab2).performClick();
        // The second tab opens the follow and fans screen with open_flag 1.
        assertEquals(1, openNext(AttentionFansActivity.class).getIntent().getIntExtra("open_flag", 0));
    }

    @Test
    public void aNameTapInTheChatOpensThatUsersCardShowingTheyAreFollowed() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        api.store().addAccount(10003, "123456", "阿强").signature = "你好";
        // 10001 already follows 10003 before entering, so the card must start in the followed
        // state.
        api.store().follow(10001, 10003);
        RoomActivity room = enter(20001, 10002, "小红");
        rooms.join(20001, 10003, "阿强");
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.rv_message_panel);
        until(() -> AppRun.texts(room).contains("阿强: 来了，欢迎～"));
        // Adapter position 0 holds the newest line, which the next assert confirms is the joining
        // user's.
        View newest = chat.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(text(newest, R.id.tv_message).startsWith("阿强"));
        newest.findViewById(R.id.tv_name).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        until(() -> text(card, R.id.li_txt_user_name).equals("阿强"));
        assertEquals("你好", text(card, R.id.li_txt_signature));
        assertEquals(View.VISIBLE, card.findViewById(R.id.li_btn_cancel_follow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.li_btn_follow).getVisibility());
    }

    @Test
    public void anAdminKicksAndMutesFromAUsersCardAndIsRefusedOnceNoLongerAdmin() throws Exception {
        // The admin flag sits on the store account, so it can be cleared later in the test without
        // re-entering the room.
        api.store().addAccount(10001, "123456", "小明").isAdmin = 1;
        api.store().addAccount(10003, "123456", "阿强");
        api.store().addAccount(10004, "123456", "阿美");
        RoomActivity room = enter(20001, 10002, "小红");
        rooms.join(20001, 10003, "阿强");
        rooms.join(20001, 10004, "阿美");
        // An admin's menu on a plain user offers kick then mute, so row 0 kicks and row 1 mutes.
        assertEquals(Arrays.asList("踢人", "禁言"), manage(room, "阿强"));
        menuRow(0).performClick();
        // Success shows as a toast and as the user gone from the room server, and both are waited
        // for together.
        until(() -> "踢人成功".equals(ShadowToast.getTextOfLatestToast()) && !rooms.users(20001).contains(10003L));

        assertEquals(Arrays.asList("踢人", "禁言"), manage(room, "阿美"));
        menuRow(1).performClick();
        until(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()) && rooms.muted.contains(10004L));

        // Clearing the flag in the store shows the server's answer, not a cached client state,
        // decides the kick.
        api.store().account(10001).isAdmin = 0;
        manage(room, "阿美");
        menuRow(0).performClick();
        until(() -> "踢人失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused kick leaves the user on the room server.
        assertTrue(rooms.users(20001).contains(10004L));
    }

    @Test
    public void theAnchorsCardHasNoManageEntryAndItsManageMenuOnlyMutes() throws Exception {
        api.store().addAccount(10003, "123456", "阿强");
        // Here the signed-in 10001 is the room's anchor.
        RoomActivity room = enter(20001, 10001, "小明");
        rooms.join(20001, 10003, "阿强");
        // The card shows no manage entry, so manage returns no rows.
        assertEquals(Arrays.asList(), manage(room, "阿强"));
        // Posting the Manage event on the bus opens the menu without the card entry, and for the
        // anchor it holds only mute.
        EventBusManager.getInstance().post(new LiveEvent.Manage(10003));
        assertEquals(Arrays.asList("禁言"), rows());
        menuRow(0).performClick();
        until(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()) && rooms.muted.contains(10003L));
    }

    @Test
    public void aUserGetsNoManageMenuAndOnceMutedMayNotChatAndOnceKickedLeavesWithTheReason() throws Exception {
        RoomActivity room = enter(20001, 10002, "小红");
        rooms.join(20001, 10003, "阿强");
        assertEquals(Arrays.asList(), manage(room, "阿强"));
        // For a plain user the same event opens no menu at all.
        EventBusManager.getInstance().post(new LiveEvent.Manage(10003));
        assertEquals(Arrays.asList(), rows());

        // A room-server operation on 10001 with 1 mutes it; the client flag is polled before
        // trying to chat.
        rooms.operate(20001, 10001, 1);
        until(() -> LiveRoomManager.getInstance().getUser(10001).isForbidText());
        RoomChatTest.say(room, "大家好");
        assertEquals("您已经禁言不能发言!", ShadowToast.getTextOfLatestToast());

        // The same operation with 0 kicks 10001, which shows a dialog with the kick message.
        rooms.operate(20001, 10001, 0);
        until(() -> ShadowDialog.getLatestDialog() instanceof GAlertDialog
                && text(ShadowDialog.getLatestDialog(), android.R.id.message).equals("您被管理员踢出了房间!"));
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getNegativeBtn().performClick();
        // Dismissing the kick dialog finishes the room, and the user is no longer on the room
        // server.
        assertTrue(room.isFinishing());
        assertFalse(rooms.users(20001).contains(10001L));
    }

    /** Opens the card of a user from their welcome line, taps its manage entry if shown, and returns the menu's rows. */
    static List<String> manage(RoomActivity room, String name) throws InterruptedException {
        // The welcome line proves the user has joined and that the chat holds a row to tap.
        until(() -> AppRun.texts(room).contains(name + ": 来了，欢迎～"));
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.rv_message_panel);
        // Only bound rows have view holders, so the scan stops at the first position without one.
        // If no row starts with the name, nothing is clicked and the latest dialog is used as it
        // is.
        for (int i = 0; chat.findViewHolderForAdapterPosition(i) != null; i++) {
            View row = chat.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_message).startsWith(name + ":")) {
                row.findViewById(R.id.tv_name).performClick();
                break;
            }
        }
        View entry = ShadowDialog.getLatestDialog().findViewById(R.id.li_txt_manage);
        // The manage entry is only tapped when visible; otherwise the card stays the latest dialog
        // and rows() gives an empty list.
        if (entry.getVisibility() == View.VISIBLE) entry.performClick();
        return rows();
    }

    /** The rows of the manage menu when it is the latest dialog, else none. */
    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The type check runs on every pass, so any latest dialog that is not a GBottomMenu yields
        // an empty list instead of a cast failure.
        for (int i = 0; ShadowDialog.getLatestDialog() instanceof GBottomMenu && i < menu().getChildCount(); i++) {
            rows.add(((TextView) menuRow(i)).getText().toString());
        }
        return rows;
    }

    static ViewGroup menu() {
        // The menu's rows are the children of the first view inside the dialog's content frame.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    static View menuRow(int index) {
        return menu().getChildAt(index);
    }

    static String text(Dialog dialog, int id) {
        // Looks up through the window's decor view, so any view in the dialog can be read.
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Signs in as 10001 and enters the live room through the app's room entry; returns once the anchor plays. */
    RoomActivity enter(int id, long anchor, String name) throws Exception {
        // The anchor account is only added when missing, so a test can set it up first with its
        // own fields.
        if (api.store().account(anchor) == null) api.store().addAccount(anchor, "123456", name);
        api.store().addRoom(id, anchor, name + "的直播间", "热门");
        api.store().setLive(id, true, "");
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1000);
        UIUtils.enterRoom(home, id, anchor, name, "", false, "", null);
        RoomActivity room = openNext(RoomActivity.class);
        // A non-null playerManager marks that the room has got as far as playing; the extra settle
        // lets the pending work after that run.
        until(() -> room.playerManager != null);
        settle(500);
        return room;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times with settle(50) between tries and then asserts, so a condition
        // still false after about 300 × 50 of settled time fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) settle(50);
        assertTrue(condition.getAsBoolean());
    }
}
