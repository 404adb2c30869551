/*
 * Drives the live room screen end to end under Robolectric against the stub room server (rooms)
 * and API store (api) from the test base. Each test seeds rooms, accounts, gifts or users, enters
 * a room through RoomUtils.enterRoom, then checks dialogs, toasts, started intents, view state and
 * the JavaScript URLs loaded into the chat WebViews. The helpers build on each other in order:
 * room seeds anchor 10002 and a live room, enter also signs in as 10001 and opens the RoomActivity
 * started next, and enterOnWifi first makes Wi-Fi the active network for tests that skip the
 * mobile-network prompt. Room events arrive asynchronously, so most checks poll through until.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.commerce.ui.personal.RedDiamondWithAristocraticPrivilegeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatRoomTest extends AppTest {

    @Test
    public void enteringAChatRoomLogsInListsTheUsersAndShowsARelayedChatLine() throws Exception {
        // A second viewer, 10003, joins on the server before entry, so the audience tab is
        // expected to count two.
        rooms.join(20001, 10003, "阿强");
        RoomActivity room = enter(20001);
        // Entering without the Wi-Fi setup raises the mobile-network confirmation first; login
        // only goes ahead after its positive button is pressed.
        assertEquals("当前正在使用移动网络，是否继续观看？", text(android.R.id.message));
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        until(() -> AppRun.texts(room).contains("观众(2)"));
        // The server's user list keeps join order: the earlier joiner 10003, then the signed-in
        // 10001.
        assertEquals(Arrays.asList(10003L, 10001L), rooms.users(20001));
        ListView users = (ListView) room.audiencePage.findViewById(R.id.onlineUserListView);
        // Header rows of the list view are not users, so they are taken off the adapter count: two
        // users means the count minus the headers equals 2.
        assertEquals(2, users.getAdapter().getCount() - users.getHeaderViewsCount());
        // Robolectric's WebView loads no page, so the chat page's page-finished callback is fired
        // by hand before any chat line is expected in it.
        shadowOf(room.firstVideoPage).getWebViewClient().onPageFinished(room.firstVideoPage, ChatPanelView.CHAT_PAGE);
        rooms.say(20001, 10003, "大家好");
        // Each relayed line reaches the page as a loaded URL whose object literal carries sender
        // name, sender id and target, so the checks search that URL text.
        until(() -> shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("fromName:'阿强',fromId:'10003',toName:'大家'"));
        assertTrue(shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("msg:'大家好'"));
    }

    @Test
    public void aPasswordRoomAsksForThePasswordAndAgainAfterAWrongOne() throws Exception {
        // The password is set on the stub server; the first attempt uses a different one to reach
        // the retry prompt.
        rooms.passwords.put(20001, "8888");
        RoomActivity room = enterOnWifi(20001);
        until(() -> "请输入房间密码".equals(text(R.id.g_alert_dialog_message)));
        // A wrong password brings back the prompt with its retry message instead of closing the
        // room.
        password("1234");
        until(() -> "密码错误，请重新输入".equals(text(R.id.g_alert_dialog_message)));
        password("8888");
        // Only the correct password puts 10001 on the server's user list and the audience count at
        // one.
        until(() -> rooms.users(20001).contains(10001L));
        until(() -> AppRun.texts(room).contains("观众(1)"));
    }

    @Test
    public void aRefusedLoginIsShownAndOkLeaves() throws Exception {
        // A capacity of one with 10003 already inside makes the server refuse the login of 10001
        // as full.
        rooms.maxUsers = 1;
        rooms.join(20001, 10003, "阿强");
        RoomActivity room = enterOnWifi(20001);
        until(() -> "房间人数已满".equals(text(android.R.id.message)));
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        // Confirming the refusal dialog finishes the room activity.
        assertTrue(room.isFinishing());
    }

    @Test
    public void aGuestRefusedAsSuchStaysAndTheFlowersAskItToSignIn() throws Exception {
        wifi();
        // Only the room is seeded and loginAs is never called, so the room is entered with no
        // signed-in account.
        room(20001);
        LiveSDKManager.getInstance().init(0, "", "", "", "", new com.eldanex.commerce.sdk.bean.RoomUser()); // no user, as in a fresh process
        LoginActivity start = AppRun.open(LoginActivity.class, null); // signed out, as a push's room (action 2) finds it
        RoomUtils.enterRoom(start, "20001", "小红的直播间", "", "10002", "");
        RoomActivity room = openNext(RoomActivity.class);
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading ends without a refusal dialog
        assertFalse(room.isFinishing());
        // The guest is not on the server's user list, yet the room stays open.
        assertTrue(rooms.users(20001).isEmpty());
        room.findViewById(R.id.flower_send_button).performClick();
        assertEquals("登录后才能使用该功能，是否现在登录？", text(android.R.id.message));
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        // The login screen is started within the polled window and carries a referKey naming the
        // flower button it came from.
        Intent login = nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("底部发鲜花", login.getStringExtra("referKey"));
        // The second flower button opens a different dialog; its sign-in button is found by text
        // among the dialog's touchables rather than by id.
        room.findViewById(R.id.flower_send_button2).performClick();
        for (View button : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if ("去登录".equals(((TextView) button).getText().toString())) button.performClick();
        }
        // Two LoginActivity classes exist, so the fully qualified name shows this path leads to
        // the personal one, not the home one.
        assertEquals(com.eldanex.commerce.ui.personal.LoginActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void aLineTypedGoesToTheRoomAFlowerNeedsOneLeftAndBackLeaves() throws Exception {
        // With no free flowers left for the day, the flower button only shows the flower-count
        // error toast.
        rooms.dailyFlowers = 0;
        RoomActivity room = enterOnWifi(20001);
        until(() -> AppRun.texts(room).contains("观众(1)"));
        room.findViewById(R.id.flower_send_button).performClick();
        assertEquals(room.getString(R.string.flower_count_error), ShadowToast.getTextOfLatestToast());
        // The text input is used after switching the video pager to item 1, as in the mute test
        // below.
        room.videoViewGroup.videoViewPager.setCurrentItem(1);
        shadowOf(room.firstVideoPage).getWebViewClient().onPageFinished(room.firstVideoPage, ChatPanelView.CHAT_PAGE);
        ((EditText) room.findViewById(R.id.txtMsg)).setText("你好");
        room.findViewById(R.id.btnSendMsg).performClick();
        // The test waits until the stub server has received a message with code 1007 from the app.
        until(() -> rooms.received.contains(1007));
        settle(1000); // drawn once: no echo from the server replaces the app's own draw
        // The line is addressed to everyone with target id 0; the URL itself is the failure
        // message so a mismatch shows what was drawn.
        assertTrue(shadowOf(room.firstVideoPage).getLastLoadedUrl(), shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("toName:'大家',toId:'0'") && shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("msg:'你好'"));

        room.findViewById(R.id.room_back_button).performClick();
        assertTrue(room.isFinishing());
        // Leaving removes 10001 from the server's list asynchronously, hence the poll after
        // isFinishing.
        until(() -> rooms.users(20001).isEmpty());
    }

    @Test
    public void theFreeFlowersLeftShowAndASentOneShowsToTheRoomAndIsTakenOff() throws Exception {
        RoomActivity room = enterOnWifi(20001);
        shadowOf(room.firstVideoPage).getWebViewClient().onPageFinished(room.firstVideoPage, ChatPanelView.CHAT_PAGE);
        // The flower input shows the free flowers left, 10 at entry for this account.
        until(() -> "10".equals(room.flowerInput.getText().toString()));
        // A flower needs an anchor on mic, so the send waits until the anchor info names speaker
        // 10002.
        until(() -> room.anchorView.getAnchorInfo() != null && room.anchorView.getAnchorInfo().m_i64SpeakUserID == 10002);
        room.findViewById(R.id.flower_send_button).performClick();
        until(() -> shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("showFlowers("));
        // The app draws its own flower with the viewer shown as self with id 0, one flower to
        // anchor 10002.
        assertTrue(shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("fromName:'您',fromId:'0',toName:'小红',toId:'10002',num:1,"));
        // One sent flower takes the shown count from 10 to 9 at once, before any server answer.
        assertEquals("9", room.flowerInput.getText().toString());
        until(() -> Collections.frequency(rooms.received, 1029) == 3); // the keep-alive's next ask: the room counts it spent
        settle(300);
        // After the next keep-alive answer is handled, the shown count is still 9, so the server's
        // count agrees with the local decrement.
        assertEquals("9", room.flowerInput.getText().toString());
    }

    @Test
    public void theAnchorOnMicShowsInNormalAndThreeVideoModeAndTheRoomsWelcomeOnThePublicPanel() throws Exception {
        RoomActivity room = enterOnWifi(20001);
        // The welcome text is set after entry; it is expected on the public chat page once that
        // page has finished loading.
        api.store().setLive(20001, true, "欢迎来到小红的直播间");
        shadowOf(room.firstVideoPage).getWebViewClient().onPageFinished(room.firstVideoPage, ChatPanelView.CHAT_PAGE);
        until(() -> shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("{msg:'欢迎来到小红的直播间'}"));
        // Waiting for the anchor object as well as the info makes the later name and mode checks
        // see a fully loaded anchor.
        until(() -> room.anchorView.getAnchorInfo() != null && room.anchorView.getAnchorInfo().anchor != null);
        assertEquals(10002L, room.anchorView.getAnchorInfo().m_i64SpeakUserID);
        View modes = room.findViewById(R.id.video3_switch_button);
        // The three-video switch is visible only when an anchor is on mic, as here.
        assertEquals(View.VISIBLE, modes.getVisibility());
        modes.performClick();
        // The first click leaves the room in NORMAL mode with the anchor's name in the anchor
        // view's first child.
        assertEquals(RoomActivity.VideoMode.NORMAL, room.videoMode);
        assertEquals("小红", ((TextView) room.anchorView.getChildAt(0)).getText().toString());
        // The three-second settle separates the two clicks before the second one switches modes.
        settle(3000);
        modes.performClick();
        // In three-video mode the video group holds three children and the video pager has been
        // detached from it.
        until(() -> room.videoViewGroup.getChildCount() == 3 && room.videoViewGroup.videoViewPager.getParent() == null);
        assertEquals(RoomActivity.VideoMode.THREE_VIDEO, room.videoMode);
    }

    @Test
    public void aGiftGoesToTheAnchorOnMicFromTheBalanceAndBeyondItTheRechargePromptOpensTheRecharge() throws Exception {
        // One gift priced so that a balance of 15 covers one send (15 to 5) but not a second one.
        api.store().addGift(4001, 1001, "玫瑰", 10, 3001);
        RoomActivity room = enterOnWifi(20001);
        // The balance is set after entry so it is the amount the gift send is charged against.
        api.store().account(10001).coins = 15;
        shadowOf(room.firstVideoPage).getWebViewClient().onPageFinished(room.firstVideoPage, ChatPanelView.CHAT_PAGE);
        until(() -> room.anchorView.getAnchorInfo() != null && room.anchorView.getAnchorInfo().m_i64SpeakUserID == 10002);
        sendGift(room);
        until(() -> shadowOf(room.firstVideoPage).getLastLoadedUrl().contains("giftName:'玫瑰'"));
        // The server charged the gift: 15 minus 10 leaves 5.
        assertEquals(5, api.store().account(10001).coins);

        sendGift(room);
        // The second send finds 5 coins, under the price, so an AlertDialog prompt appears and
        // nothing is charged.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("余额不足", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals(5, api.store().account(10001).coins);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent recharge = nextStarted(1000);
        assertEquals(RechargeActivityV2.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen receives the anchor id 10002 as its broadid extra.
        assertEquals("10002", recharge.getStringExtra("broadid"));
    }

    @Test
    public void withNoAnchorOnMicAGiftIsRefusedWithTheCodesToast() throws Exception {
        api.store().addGift(4001, 1001, "玫瑰", 10, 3001);
        RoomActivity room = enterOnWifi(20001);
        // Marking the room not live leaves no anchor on mic, so the anchor info reports speaker 0.
        api.store().setLive(20001, false, "");
        api.store().account(10001).coins = 15;
        until(() -> room.anchorView.getAnchorInfo() != null);
        assertEquals(0, room.anchorView.getAnchorInfo().m_i64SpeakUserID);
        sendGift(room);
        // With no speaker the gift is refused locally with a toast.
        assertEquals(room.getString(R.string.not_find_squezzer), ShadowToast.getTextOfLatestToast());
        settle(300);
        // No message with code 1045 reaches the server, so the refused gift was never sent.
        assertFalse(rooms.received.contains(1045));
    }

    @Test
    public void aPresentWorthTheRunwayCrossesTheRoomsRunway() throws Exception {
        api.store().addGift(4002, 1002, "跑车", 5000, 3002);
        api.store().addAccount(10002, "123456", "小红");
        api.store().addAccount(10003, "123456", "阿强");
        api.store().account(10003).coins = 5000;
        // The present from 10003 to 10002 is recorded on the stub room server before entry, so it
        // reaches the room once the viewer is in.
        rooms.present(20001, 10003, 10002, 1002, 4002, 1, null);
        RoomActivity room = enterOnWifi(20001);
        room.findViewById(R.id.tabbar_gift_layout).performClick(); // the gift list, which names the runway's gift
        List<String> crossed = new ArrayList<>();
        ((ViewGroup) room.findViewById(R.id.video_page)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof MarqueeSurfaceText) crossed.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The runway text joins sender name and id, recipient name and id, the count and the gift
        // name.
        until(() -> crossed.contains("阿强(10003)送给小红(10002)1个跑车"));
    }

    @Test
    public void anAdminsMuteRefusesTheTargetsLinesAndAKickTellsTheReasonAndLeaves() throws Exception {
        rooms.join(20001, 10003, "阿强");
        RoomActivity room = enterOnWifi(20001);
        until(() -> AppRun.texts(room).contains("观众(2)"));
        // The first manage call, with 3, yields the mute notice from admin 10003; the later call
        // with 0 and a reason yields the kick notice.
        rooms.manage(20001, 10003, 10001, 3, 0, "");
        until(() -> "管理员阿强(10003)禁止您进行文本聊天，成为贵族，防踢防禁言".equals(text(android.R.id.message)));
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        // The mute notice's positive button opens the privilege purchase screen.
        assertEquals(RedDiamondWithAristocraticPrivilegeActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        room.videoViewGroup.videoViewPager.setCurrentItem(1);
        ((EditText) room.findViewById(R.id.txtMsg)).setText("你好");
        room.findViewById(R.id.btnSendMsg).performClick();
        // Once muted, a typed line is refused locally with a dialog.
        until(() -> "您已被管理员禁止了文字发言的权利".equals(text(android.R.id.message)));

        rooms.manage(20001, 10003, 10001, 0, 0, "刷屏");
        until(() -> "您因如下原因被管理员阿强（10003）请出了房间：刷屏，成为贵族，防踢防禁言".equals(text(android.R.id.message)));
        // The kick has already removed 10001 from the server before its dialog is answered.
        assertEquals(Arrays.asList(10003L), rooms.users(20001));
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getNegativeBtn().performClick();
        // The negative button of the kick dialog finishes the room.
        assertTrue(room.isFinishing());
    }

    @Test
    public void aPrivateLineFromAnotherUserShowsOnThePrivatePanel() throws Exception {
        rooms.join(20001, 10003, "阿强");
        RoomActivity room = enterOnWifi(20001);
        until(() -> AppRun.texts(room).contains("观众(2)"));
        // Item 1 of the room pager is the private panel; selecting it sets the static
        // ChatPanelView.isPrivate flag.
        room.viewPager.setCurrentItem(1);
        assertTrue(ChatPanelView.isPrivate);
        // The private panel draws into the second WebView, whose page load is completed by hand as
        // for the first.
        shadowOf(room.secondVideoPage).getWebViewClient().onPageFinished(room.secondVideoPage, ChatPanelView.CHAT_PAGE);
        rooms.whisper(20001, 10003, 10001, "悄悄话");
        until(() -> shadowOf(room.secondVideoPage).getLastLoadedUrl().contains("msg:'悄悄话'"));
        assertTrue(shadowOf(room.secondVideoPage).getLastLoadedUrl().contains("fromName:'阿强',fromId:'10003',toName:'您'"));
        // Private lines carry is_private:1 and address the viewer as self.
        assertTrue(shadowOf(room.secondVideoPage).getLastLoadedUrl().contains("is_private:1"));
    }

    /**
     * Opens the gift dialog, waits until its page holds exactly one gift view, selects child 0 and
     * presses send; callers seed exactly one gift so child 0 is that gift.
     */
    private static void sendGift(RoomActivity room) throws InterruptedException {
        room.findViewById(R.id.tabbar_gift_layout).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        until(() -> gifts.findViewById(R.id.rv_gift_page) != null
                && ((RecyclerView) gifts.findViewById(R.id.rv_gift_page)).getChildCount() == 1);
        ((RecyclerView) gifts.findViewById(R.id.rv_gift_page)).getChildAt(0).performClick();
        gifts.findViewById(R.id.btnSendGift).performClick();
    }

    /**
     * Same as enter, with Wi-Fi made the active network first.
     */
    private RoomActivity enterOnWifi(int id) throws Exception {
        wifi();
        return enter(id);
    }

    /**
     * Makes a connected Wi-Fi network the active one in Robolectric's ConnectivityManager shadow
     * for the whole application.
     */
    private static void wifi() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Types into the first child of the latest dialog's frame view and confirms with its OK
     * button.
     */
    private static void password(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.frame_view)).getChildAt(0)).setText(password);
        dialog.findViewById(R.id.button_ok).performClick();
    }

    /**
     * Seeds the room, signs in as 10001 and enters from the home activity with anchor 10002,
     * returning the RoomActivity started next.
     */
    private RoomActivity enter(int id) throws Exception {
        room(id);
        MainActivity home = loginAs(10001, "123456", "小明");
        RoomUtils.enterRoom(home, String.valueOf(id), "小红的直播间", "", "10002", "");
        return openNext(RoomActivity.class);
    }

    /**
     * Seeds anchor account 10002, a room it owns and a live state with an empty welcome text.
     */
    private void room(int id) {
        api.store().addAccount(10002, "123456", "小红");
        api.store().addRoom(id, 10002, "小红的直播间", "热门");
        api.store().setLive(id, true, "");
    }

    /** The text of a view of the latest dialog, null without one. */
    private static String text(int id) {
        // The latest dialog is read again on every call, so polls see a dialog that replaced an
        // earlier one.
        TextView view = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Checks up to 300 times with settle(50) between checks, then asserts once more so a condition
     * that never held fails the test.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) settle(50);
        assertTrue(condition.getAsBoolean());
    }
}
