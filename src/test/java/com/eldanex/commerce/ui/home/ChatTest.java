/*
 * Tests private messaging between the signed-in 10002 and 10001: each test seeds a message waiting
 * on the stub API, signs in, then reads the home unread badge, the followed and not-followed
 * conversation lists, the chat screen and the local MSGDAO store. The helpers chain from the
 * home's private-message button to a tab's list, then to its first conversation, and send by
 * typing and clicking. Sends are checked against the stub's stored messages and served paths and
 * against toasts; the settles after login and each send let fetches and local saves finish first.
 */
package com.eldanex.commerce.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSG;
import com.eldanex.commerce.sdk.room.im.MSGDAO;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.stub.api.ApiStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    /** Signs in as 小红 (10002) with a message from 小明 (10001) waiting on the server; returns the home. */
    private MainActivity loginWithMessageWaiting() throws Exception {
        api.store().addAccount(10001, "123456", "小明");
        api.store().sendMessage(10001, 10002, "晚上一起看直播吗");
        MainActivity home = loginAs(10002, "123456", "小红");
        // The settle lets the waiting message be fetched before the home is used.
        settle(1500);
        return home;
    }

    /** The conversations of a tab (followed, not followed), opened from the home tab's private-message button. */
    private RecyclerView openChatList(MainActivity home, int tab) throws Exception {
        home.findViewById(R.id.ib_home_left_privatemsg).performClick();
        ChatSelectActivity select = openNext(ChatSelectActivity.class);
        // The tab index also serves as the pager's child index for that tab's page.
        select.findViewById(tab == ChatSelectActivity.POS_GUANZHU ? R.id.guanzhu : R.id.weiguanzhu).performClick();
        settle(300);
        return ((ViewPager) select.findViewById(R.id.view_pager)).getChildAt(tab).findViewById(R.id.recycler);
    }

    private ChatActivity openChat(MainActivity home) throws Exception {
        // The first row is the only conversation these tests create.
        openChatList(home, ChatSelectActivity.POS_WEI_GUANZHU).getChildAt(0).performClick();
        return openNext(ChatActivity.class);
    }

    private static List<String> shown(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler);
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString());
        }
        return texts;
    }

    private static void send(ChatActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.input)).setText(text);
        chat.findViewById(R.id.send).performClick();
        settle(1000);
    }

    @Test
    public void aWaitingMessageRaisesTheUnreadCountAndItsConversationIsDeletedByLongPress() throws Exception {
        MainActivity home = loginWithMessageWaiting();

        TextView unread = home.findViewById(R.id.weidu);
        // One waiting message shows 1 unread on the home badge.
        assertEquals("1", unread.getText().toString());
        RecyclerView list = openChatList(home, ChatSelectActivity.POS_WEI_GUANZHU);
        View row = list.getChildAt(0);
        assertEquals("小明", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("晚上一起看直播吗", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.badge)).getText().toString());

        row.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        settle(300);

        // Deleting empties the list, zeroes the unread badge and removes the conversation from
        // MSGDAO as well.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", unread.getText().toString());
        assertTrue(MSGDAO.loadChatList(MSGDAO.loadUserInfo(10002)).isEmpty());
    }

    @Test
    public void aFollowedUsersConversationIsUnderTheFollowedTab() throws Exception {
        MainActivity home = loginWithMessageWaiting();
        // Following 10001 after login places the conversation under the followed tab.
        MSGMananger.getInstance().addFriend(10001);

        RecyclerView followed = openChatList(home, ChatSelectActivity.POS_GUANZHU);

        assertEquals(1, followed.getAdapter().getItemCount());
        assertEquals("小明", ((TextView) followed.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void theChatShowsTheArrivedMessageAndAReplyIsStoredForItsTarget() throws Exception {
        MainActivity home = loginWithMessageWaiting();
        ApiStore.Message arrived = api.store().messages.get(0);
        assertTrue("the receipt reached the server", arrived.delivered);

        ChatActivity chat = openChat(home);
        assertEquals("小明", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        // Opening the chat clears the unread badge on the home.
        assertEquals("0", ((TextView) home.findViewById(R.id.weidu)).getText().toString());
        send(chat, "好呀");

        assertEquals(List.of("晚上一起看直播吗", "好呀"), shown(chat));
        // A sent line is cleared from the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());
        ApiStore.Message reply = api.store().messages.get(1);
        assertEquals(10002, reply.from);
        assertEquals(10001, reply.to);
        assertEquals("好呀", reply.content);
        // Both the arrived message and the reply are stored locally for the conversation with
        // 10001.
        assertEquals(2, MSGMananger.getInstance().loadAllMSG(MSGDAO.loadUserInfo(10001)).size());
    }

    @Test
    public void aWordOfTheFetchedLibraryIsRefusedBeforeSending() throws Exception {
        // The word is added before signing in, so it is in the library the app fetches.
        api.store().addBadWord("坏词");
        ChatActivity chat = openChat(loginWithMessageWaiting());

        send(chat, "这是坏词啊");

        assertEquals(chat.getString(R.string.sdk_room_gift_error_sensitive), ShadowToast.getTextOfLatestToast());
        assertEquals("这是坏词啊", ((EditText) chat.findViewById(R.id.input)).getText().toString());
        // A refused line stays in the input and /message/sendMsg is never called.
        assertFalse(api.served.contains("/message/sendMsg"));
    }

    @Test
    public void emptyTextSendsNothingNoNetworkKeepsTheTextAndTheServersRefusalIsShown() throws Exception {
        ChatActivity chat = openChat(loginWithMessageWaiting());

        int toasts = ShadowToast.shownToastCount();
        send(chat, "");
        // Empty text shows no toast at all, so the toast count is unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount());
        ConnectivityManager network = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, sending reports the network as unreachable and keeps the text
        // without calling the server.
        shadowOf(network).setActiveNetworkInfo(null);
        send(chat, "在吗");
        assertEquals(chat.getString(R.string.network_unreachable), ShadowToast.getTextOfLatestToast());
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.input)).getText().toString());
        assertFalse(api.served.contains("/message/sendMsg"));

        shadowOf(network).setActiveNetworkInfo(connected);
        api.store().addBadWord("新词");
        // A word added after the library fetch is not caught locally, so the server refuses it
        // with its own message and stores nothing: the store still holds only the waiting message.
        send(chat, "刚加的新词");
        assertEquals("消息含有敏感词，发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.store().messages.size());
    }

    @Test
    public void arrivedMessagesAreStoredOnceAndAConversationReadsInDateOrderWithoutOthers() throws Exception {
        loginWithMessageWaiting();
        api.store().sendMessage(10001, 10002, "在吗");
        MSGMananger.getInstance().getOfflineMSG();
        settle(1000);
        MSGMananger.getInstance().getOfflineMSG();
        // Fetching offline messages twice must not store one twice: the conversation counts 2, the
        // waiting message and the new one.
        settle(1000);
        LiveUserInfo self = MSGDAO.loadUserInfo(10002), peer = MSGDAO.loadUserInfo(10001);
        assertEquals(2, MSGDAO.findNowChatListItem(10002, 10001).number);

        LiveUserInfo other = new LiveUserInfo(10003, "阿强");
        other.save();
        // Date 0 makes this line the earliest; the line from 10003 to self belongs to another
        // conversation and must not appear.
        save(self, peer, "更早的一条", 0);
        save(other, self, "别人的", 1);

        List<String> conversation = new ArrayList<>();
        for (MSG msg : MSGDAO.loadMSG(self, peer)) conversation.add(msg.content);
        assertEquals(List.of("更早的一条", "晚上一起看直播吗", "在吗"), conversation);
    }

    /**
     * Saves a message straight into the local store with a date in epoch milliseconds, with no
     * server call.
     */
    private static void save(LiveUserInfo sender, LiveUserInfo receiver, String content, long date) {
        MSG msg = new MSG();
        msg.sender = sender;
        msg.receiver = receiver;
        msg.content = content;
        msg.date = new Date(date);
        msg.save();
    }
}
