/*
 * Covers RoomActivity's connection life against the stub API store and room server. It checks
 * entering a live room and its user list, leaving and then entering a second room, a room whose
 * anchor is not live, a full room refusing the login, and a room server restart. enter and
 * liveRoom set up the store and keep the home activity in a field, so a test can start a second
 * room from the same home. Each step polls with the private until.
 */
package com.eldanex.commerce.sdk.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.logic.PlayerManager;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.stub.room.RoomServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RoomActivityTest extends AppTest {

    /**
     * Set by enter or by a test's own login, so later room entries in the same test start from
     * this home.
     */
    private MainActivity home;

    @Test
    public void enteringALiveRoomLogsInListsTheUsersAndWhoJoinsAndPlaysTheAnchor() throws Exception {
        RoomActivity room = enter(20001, 10002, "小红");
        // the player's first rendered frame took the loading view off the room
        assertFalse(AppRun.texts(room).contains("正在进入房间…"));

        rooms.join(20001, 10003, "阿强");
        // The joining user shows as a two-person count, and the test waits for that before reading
        // the other texts.
        until(() -> AppRun.texts(room).contains("2人"));
        List<String> texts = AppRun.texts(room);
        assertTrue(texts.toString(), texts.contains("小红") && texts.contains("阿强: 来了，欢迎～"));
        // The users row lists both the signed-in user and the one who joined.
        assertEquals(2, ((RecyclerView) room.findViewById(R.id.li_listview_users)).getAdapter().getItemCount());
        // Entering the room requests the fortune, user-info and is-follow endpoints from the API.
        assertTrue(api.served.containsAll(Arrays.asList("/user/fortune.do", "/user/getuserinfo.do", "/my/isfollow.do")));
    }

    @Test
    public void leavingLogsOutClosesTheSocketsReleasesThePlayerAndAnotherRoomCanBeEntered() throws Exception {
        RoomActivity room = enter(20001, 10002, "小红");
        PlayerManager player = room.playerManager;

        room.findViewById(R.id.li_btn_room_close).performClick();
        // Closing is asynchronous; the test waits until the room server has no connections left
        // before checking the rest.
        until(() -> rooms.connections() == 0);
        assertTrue(room.isFinishing());
        assertTrue(rooms.received.contains(1019));
        assertFalse(rooms.users(20001).contains(10001L));
        // The player captured before closing has its RTP player cleared once the room releases it.
        assertNull(player.rtpMobilePlayer);

        liveRoom(20002, 10003, "阿强");
        UIUtils.enterRoom(home, 20002, 10003, "阿强", "", false, "", null);
        RoomActivity next = openNext(RoomActivity.class);
        until(() -> next.playerManager != null);
        // Only 10001 is in the second room, so entering again works after the first session is
        // fully closed.
        assertEquals(Arrays.asList(10001L), rooms.users(20002));
    }

    @Test
    public void aRoomWhoseAnchorIsOnNoMicShowsItsFinishedViewInsteadOfLoading() throws Exception {
        api.store().addAccount(10002, "123456", "小红");
        // The room is added but never set live, so entering it must end in the finished view.
        api.store().addRoom(20001, 10002, "小红的直播间", "热门");
        home = loginAs(10001, "123456", "小明");
        UIUtils.enterRoom(home, 20001, 10002, "小红", "", false, "", null);
        RoomActivity room = openNext(RoomActivity.class);

        until(() -> AppRun.texts(room).contains("返回首页"));
        assertFalse(AppRun.texts(room).contains("正在进入房间…"));
    }

    @Test
    public void aFullRoomRefusesTheLoginWithTheServersMessageAndOkLeaves() throws Exception {
        liveRoom(20001, 10002, "小红");
        // With a limit of one user and 10003 already in, the signed-in user's login is refused.
        rooms.maxUsers = 1;
        rooms.join(20001, 10003, "阿强");
        home = loginAs(10001, "123456", "小明");
        UIUtils.enterRoom(home, 20001, 10002, "小红", "", false, "", null);
        RoomActivity room = openNext(RoomActivity.class);

        until(() -> ShadowDialog.getLatestDialog() instanceof GAlertDialog);
        GAlertDialog dialog = (GAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("房间人数已满", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The refusal dialog's negative button closes the room.
        dialog.getNegativeBtn().performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void whenTheRoomServerGoesAwayTheRoomLogsInAgainOnceItIsBack() throws Exception {
        enter(20001, 10002, "小红");

        // The new server reuses the old port and the same store, so the app reconnects to the same
        // address.
        int port = rooms.getPort();
        rooms.stop();
        rooms = RoomServer.start(port, api.store());
        // The test passes only once the app logs in again to the restarted server.
        until(() -> rooms.users(20001).contains(10001L));
    }

    private void liveRoom(int id, long anchor, String name) {
        // Adds the anchor account only when missing, then creates the room and sets it live.
        if (api.store().account(anchor) == null) api.store().addAccount(anchor, "123456", name);
        api.store().addRoom(id, anchor, name + "的直播间", "热门");
        api.store().setLive(id, true, "");
    }

    /** Signs in as 10001 and enters the live room from the home through the app's room entry; returns once the anchor plays. */
    private RoomActivity enter(int id, long anchor, String name) throws Exception {
        liveRoom(id, anchor, name);
        home = loginAs(10001, "123456", "小明");
        settle(1000);
        UIUtils.enterRoom(home, id, anchor, name, "", false, "", null);
        RoomActivity room = openNext(RoomActivity.class);
        // the home fetched no server list, so the first lookup fails and the connection check retries after 8 s
        until(() -> room.playerManager != null);
        return room;
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Same polling as the other tests' until: up to 300 tries with settle(50) between, then a
        // final assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) settle(50);
        assertTrue(condition.getAsBoolean());
    }
}
