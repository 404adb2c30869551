/*
 * Tests the chat, gifts, barrage, private chat, praise hearts and car animation inside a live
 * RoomActivity, against the stub API store and room server. Every test goes through enter, which
 * sets up the anchor 10002, the user 10003 already in room 20001, and a login as the chosen user.
 * The test then types with say or uses the gift and private-chat dialogs, and checks both the
 * screen and the store balances or received codes. say is static so LiveRoomJobsTest can use it.
 * openConversation leaves the inbox dialog in the select field for a later check.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.utils.UIUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RoomChatTest extends AppTest {

    @Test
    public void aChatLineComesBackWithTheSendersNameAndAnotherUsersLineShowsToo() throws Exception {
        RoomActivity room = enter();
        say(room, "大家好");
        until(() -> AppRun.texts(room).contains("小明: 大家好"));
        // The input field is cleared once the line is sent.
        assertEquals("", ((EditText) room.findViewById(R.id.et_input_message_panel)).getText().toString());

        // A line said by 10003 through the room server shows with that user's name.
        rooms.say(20001, 10003, "晚上好");
        until(() -> AppRun.texts(room).contains("阿强: 晚上好"));
    }

    @Test
    public void blankAndSensitiveLinesAreRefusedWithTheirToasts() throws Exception {
        api.store().addBadWord("坏话");
        RoomActivity room = enter();
        say(room, "   ");
        assertEquals(room.getString(R.string.li_room_message_send_kong), ShadowToast.getTextOfLatestToast());
        say(room, "说坏话了");
        // The blank line and the line holding the stored bad word each get their own toast.
        assertEquals(room.getString(R.string.sdk_room_gift_error_sensitive), ShadowToast.getTextOfLatestToast());
        settle(500);
        // The pause lets any wrongly sent line reach the server; 1007 must not be among the codes
        // the room server received.
        assertFalse(rooms.received.contains(1007));
    }

    @Test
    public void aMutedUserCannotChat() throws Exception {
        // 10001 is muted on the room server before entering, so the room knows it from the start.
        rooms.muted.add(10001L);
        RoomActivity room = enter();
        say(room, "大家好");
        assertEquals("您已经禁言不能发言!", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertFalse(rooms.received.contains(1007));
    }

    @Test
    public void aGiftIsPaidFromTheBalanceAndShownAndACountBeyondItGetsTheRechargePrompt() throws Exception {
        api.store().addGift(4001, 1001, "玫瑰", 10, 3001);
        RoomActivity room = enter();
        // The balance is set after entering, so it is what the gift spends from.
        api.store().account(10001).coins = 25;
        api.hold(true); // the list arrives once the dialog is up, as over a network
        // The bottom-bar view with id 1 opens the gift dialog.
        room.findViewById(1).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The pending work is run while the list is still held, so the dialog is fully up before
        // the list arrives.
        AppRun.idle();
        api.hold(false);
        until(() -> gifts.findViewById(R.id.rv_gift_page) != null
                && ((RecyclerView) gifts.findViewById(R.id.rv_gift_page)).getChildCount() == 1);
        ((RecyclerView) gifts.findViewById(R.id.rv_gift_page)).getChildAt(0).performClick();
        gifts.findViewById(R.id.btnSendGift).performClick();
        until(() -> AppRun.texts(room).contains("送了一个玫瑰"));
        // The gift costs 10, so the balance of 25 drops to 15.
        assertEquals(15, api.store().account(10001).coins);

        gifts.findViewById(R.id.btnGiftNum).performClick();
        // The count picker is a popup window, so its 66 entry is found through the application's
        // latest popup.
        org.robolectric.Shadows.shadowOf(room.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gift_66).performClick();
        assertEquals("66", ((TextView) gifts.findViewById(R.id.btnGiftNum)).getText().toString());
        gifts.findViewById(R.id.btnSendGift).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof GAlertDialog);
        assertEquals(room.getString(R.string.sdk_room_gift_error_no_money),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // 66 × 10 = 660 exceeds the 15 left, so the recharge prompt shows and nothing is charged.
        assertEquals(15, api.store().account(10001).coins);
    }

    @Test
    public void anotherUsersGiftShowsInThePanel() throws Exception {
        api.store().addGift(4001, 1001, "玫瑰", 10, 3001);
        RoomActivity room = enter();
        api.store().account(10003).coins = 100;
        rooms.present(20001, 10003, 10002, 1001, 4001, 3, null);
        until(() -> AppRun.texts(room).contains("阿强: 送出玫瑰X 3"));
        // Three gifts at 10 each take 30 from 10003's 100, leaving 70.
        assertEquals(70, api.store().account(10003).coins);
    }

    @Test
    public void aBarrageIsPaidAndFliesAndWithoutTheBalanceTheRechargePromptComes() throws Exception {
        api.store().addGift(2226, 2226, "弹幕", 1000, 0);
        RoomActivity room = enter();
        api.store().account(10001).coins = 1500;
        List<String> flown = new ArrayList<>();
        ((ViewGroup) room.findViewById(R.id.li_room_fly_view)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                flown.add(((TextView) child.findViewById(R.id.tv_fly_screen_msg)).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        ((ToggleButton) room.findViewById(R.id.tb_messagePanel_fly_msg)).setChecked(true);
        say(room, "飞起来");
        until(() -> flown.contains("飞起来"));
        // One barrage costs 1000, so 1500 drops to 500.
        assertEquals(500, api.store().account(10001).coins);

        settle(1000);
        // The second barrage needs 1000 again but only 500 is left, so the recharge prompt comes
        // and the balance stays at 500.
        say(room, "再飞一次");
        until(() -> ShadowDialog.getLatestDialog() instanceof GAlertDialog);
        assertEquals(room.getString(R.string.sdk_room_gift_error_no_money),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(500, api.store().account(10001).coins);
    }

    @Test
    public void theBarsPrivateChatOpensAWaitingConversationAndSendsTheReply() throws Exception {
        // The waiting message from 10003 is stored before entering, so it lists in the inbox.
        api.store().sendMessage(10003, 10001, "在直播间吗");
        RoomActivity room = enter();
        Dialog chat = openConversation(room);
        // Opening a conversation closes the inbox dialog.
        assertFalse(select.isShowing());
        assertEquals("阿强", ((TextView) chat.findViewById(R.id.user_name)).getText().toString());
        // The text beside the bar view with id 3 reads 0 once the conversation is opened.
        assertEquals("0", ((TextView) ((ViewGroup) room.findViewById(3).getParent()).getChildAt(1)).getText().toString());

        ((EditText) chat.findViewById(R.id.input)).setText("在的");
        chat.findViewById(R.id.send).performClick();
        // The reply is the store's second message; it goes to 10003, and the conversation then
        // lists both lines.
        until(() -> api.store().messages.size() == 2);
        assertEquals(10003, api.store().messages.get(1).to);
        assertEquals("在的", api.store().messages.get(1).content);
        RecyclerView lines = chat.findViewById(R.id.recycler);
        assertEquals(2, lines.getAdapter().getItemCount());

        chat.findViewById(R.id.back).performClick();
        settle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoomChatSelectDialog);
        // Going back reopens the inbox on page 1, the page the conversation was opened from.
        assertEquals(1, ((android.support.v4.view.ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.view_pager)).getCurrentItem());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void aPrivateLineWithABadWordStaysAndTheServersRefusalIsShown() throws Exception {
        api.store().addBadWord("坏话");
        api.store().sendMessage(10003, 10001, "在直播间吗");
        RoomActivity room = enter();
        // 10003 blacklists 10001 after entry, so the clean line is refused by the server.
        api.store().account(10003).blacklist.add(10001L);
        Dialog chat = openConversation(room);
        EditText input = chat.findViewById(R.id.input);
        input.setText("说坏话了");
        chat.findViewById(R.id.send).performClick();
        assertEquals("内容含非法词汇", ShadowToast.getTextOfLatestToast());
        // The line with the bad word is refused in the app and stays in the input.
        assertEquals("说坏话了", input.getText().toString());

        input.setText("在吗");
        chat.findViewById(R.id.send).performClick();
        until(() -> "对方已将你加入黑名单，消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused line is added to the store, which still holds only the first message.
        assertEquals(1, api.store().messages.size());
        chat.dismiss(); // a chat left open stays on the bus after the room, and would take the next test's messages
    }

    @Test
    public void aTapOnTheRoomSendsAPraiseAndItsReplyAddsAnotherHeart() throws Exception {
        RoomActivity room = enter();
        PraiseView hearts = room.findViewById(R.id.praise_view);
        room.findViewById(R.id.li_room_root_view).performClick();
        // the hearts redraw on a 0 ms handler loop, which a test looper (whose clock stands still) runs forever
        ((android.os.Handler) ReflectionHelpers.getField(hearts, "mHandler")).removeMessages(0);
        // The tap alone adds one heart before any reply.
        assertEquals(1, (int) ReflectionHelpers.getField(hearts, "mCount"));
        until(() -> (int) ReflectionHelpers.getField(hearts, "mCount") == 2);
        // The praise request goes to the API root path.
        assertTrue(api.served.contains("/"));
    }

    @Test
    public void aCarFromAnotherUserPlaysItsFramesOverTheRoom() throws Exception {
        api.store().addGift(4680, 4680, "豪车", 100, 3001);
        RoomActivity room = enter();
        api.store().account(10003).coins = 100;
        ViewGroup root = room.findViewById(R.id.li_room_root_view);
        // The child count before the gift marks where the car's view is added.
        int views = root.getChildCount();
        rooms.present(20001, 10003, 10002, 4680, 4680, 1, null);
        until(() -> root.getChildCount() > views
                && ((android.widget.ImageView) root.getChildAt(views)).getDrawable() != null);
        assertTrue(root.getChildAt(views) instanceof com.eldanex.commerce.sdk.ui.sgift.FrameImageView);
        // After the animation the car's view is removed and the root is back to its first child
        // count.
        until(() -> root.getChildCount() == views);
    }

    @Test
    public void aBarrageIsRefusedInTheAnchorsOwnRoom() throws Exception {
        // Signed in as 10002 and entering as its anchor, the barrage is refused with the own-room
        // toast.
        barrageRefused(enter(10002, "小红", 10002), R.string.sdk_room_gift_error_self);
    }

    @Test
    public void aBarrageIsRefusedWhileTheRoomsAnchorIsUnknown() throws Exception {
        // An anchor id of 0 gives the unknown-anchor toast; enter does not wait for a player in
        // this case.
        barrageRefused(enter(10001, "小明", 0), R.string.sdk_room_gift_error_no_anchor);
    }

    /** A fly-screen text gets the toast, keeps its text and sends nothing to the room. */
    private void barrageRefused(RoomActivity room, int toast) throws InterruptedException {
        ((ToggleButton) room.findViewById(R.id.tb_messagePanel_fly_msg)).setChecked(true);
        say(room, "飞起来");
        assertEquals(room.getString(toast), ShadowToast.getTextOfLatestToast());
        assertEquals("飞起来", ((EditText) room.findViewById(R.id.et_input_message_panel)).getText().toString());
        settle(500);
        // 1169 must not be among the codes the room server received after the pause.
        assertFalse(rooms.received.contains(1169));
    }

    /**
     * The inbox dialog opened by the last openConversation call.
     */
    private Dialog select;

    /** Opens the bar's private-chat inbox and there the first conversation of the not-followed tab. */
    private Dialog openConversation(RoomActivity room) throws InterruptedException {
        room.findViewById(RoomBaseActivity.BOTTOM_BAR_PRIVATE_CHAT).performClick();
        select = ShadowDialog.getLatestDialog();
        settle(300);
        // The enemy tab switches the pager to page 1, where the first conversation's root is
        // tapped.
        select.findViewById(R.id.enemy).performClick();
        settle(300);
        ((ViewGroup) select.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.root).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void say(RoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.et_input_message_panel)).setText(text);
        room.findViewById(R.id.btn_send_message_panel).performClick();
    }

    /** Signs in as 10001 (小明) and enters 小红's live room 20001, where 阿强 (10003) also is. */
    RoomActivity enter() throws Exception {
        return enter(10001, "小明", 10002);
    }

    /** The same, signed in as self, with the room entered for the given anchor id. */
    RoomActivity enter(long self, String name, long anchor) throws Exception {
        // Accounts 10002 and 10003 and live room 20001 are added each time, whichever user signs
        // in.
        api.store().addAccount(10002, "123456", "小红");
        api.store().addAccount(10003, "123456", "阿强");
        api.store().addRoom(20001, 10002, "小红的直播间", "热门");
        api.store().setLive(20001, true, "");
        com.eldanex.commerce.ui.home.MainActivity home = loginAs(self, "123456", name);
        // 10003 joins before the signed-in user enters, so the room already holds another user.
        rooms.join(20001, 10003, "阿强");
        settle(1000);
        UIUtils.enterRoom(home, 20001, anchor, "小红", "", false, "", null);
        RoomActivity room = openNext(RoomActivity.class);
        // Waits for the signed-in user on the room server and, unless the anchor id is 0, for the
        // player as well.
        until(() -> rooms.users(20001).contains(self) && (anchor == 0 || room.playerManager != null));
        return room;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Same polling as the other tests' until: up to 300 tries with settle(50) between, then a
        // final assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) settle(50);
        assertTrue(condition.getAsBoolean());
    }
}
