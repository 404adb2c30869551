/*
 * Exercises the two follow-list screens reached from the attention page of the home. The @Before
 * step seeds the stub store so that user 10001 follows accounts 10004, 10002 and 10003 and the
 * room 20002. It then logs in, waits for the home to load and reports a Wi-Fi connection. Each
 * test taps an entry on the attention page, takes the activity that opens, and checks the list
 * length and what a row tap starts.
 */
package com.eldanex.commerce.ui.home;

import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.stub.api.ApiStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.eldanex.commerce.ui.home.HomeTabTest.item;
import static com.eldanex.commerce.ui.home.HomeTabTest.onWifi;
import static com.eldanex.commerce.ui.home.HomeTabTest.page;
import static com.eldanex.commerce.ui.home.HomeTabTest.startedRoom;
import static com.eldanex.commerce.ui.home.HomeTabTest.startedRoomDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FollowListTest extends AppTest {

    private MainActivity home;

    @Before
    public void seedAndLogin() throws Exception {
        ApiStore s = api.store();
        s.addAccount(10001, "123456", "小明");
        s.addAccount(10002, "1", "小红");
        s.addAccount(10003, "1", "阿强");
        s.addAccount(10004, "1", "没房间");
        s.addRoom(20001, 10002, "小红的直播间", "热门");
        s.addRoom(20002, 10003, "阿强唱歌", "音乐");
        // The live-list test expects three rows from these follows: a tap on row 0 gives the
        // not-on-mic toast, and row 2 opens room 20002 of 10003.
        s.follow(10001, 10004, 10002, 10003);
        s.followRooms(10001, 20002);
        home = loginAs(10001, "123456", "小明");
        settle(1500);
        // Wi-Fi is reported so that the room taps below are not refused by the non-Wi-Fi check
        // that HomeTabTest exercises.
        onWifi();
    }

    @Test
    public void theRoomFollowListShowsEveryFollowedRoomAfterAPullAndATapEntersIt() throws Exception {
        page(home, AttentionLayout.class).findViewById(R.id.rl_room_follow).performClick();
        RoomFollowListActivity screen = openNext(RoomFollowListActivity.class);
        settle(1000);
        RecyclerView list = screen.findViewById(R.id.li_room_recycler_view);
        // Only room 20002 is followed at seed time, so the list starts with one row.
        assertEquals(1, list.getAdapter().getItemCount());

        // Follows room 20001 through the app's own request while the screen is open; the count is
        // only checked after onRefresh fetches the list again.
        new RoomRequest().followRoom("20001");
        settle(500);
        screen.onRefresh();
        settle(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the newly followed room 20001, and its head view opens the room-detail
        // RoomActivity.
        item(list, 1, R.id.li_latest_head1).performClick();
        assertEquals(20001, startedRoomDetail().room_id);
    }

    @Test
    public void theLiveFollowListShowsEveryFollowedAnchorAndATapEntersTheRoomOfOneOnMic() throws Exception {
        page(home, AttentionLayout.class).findViewById(R.id.rl_live_follow).performClick();
        LiveFollowListActivity screen = openNext(LiveFollowListActivity.class);
        settle(1000);
        RecyclerView list = screen.findViewById(R.id.li_room_recycler_view);

        assertEquals(3, list.getAdapter().getItemCount());
        item(list, 0, R.id.li_latest_head1).performClick();
        assertEquals("当前主播不在麦", ShadowToast.getTextOfLatestToast());
        // Besides the toast, nothing must be started for an anchor who is not on mic.
        assertNull(nextStarted(300));
        item(list, 2, R.id.li_latest_head1).performClick();
        RoomParams room = startedRoom();
        assertEquals(20002, room.roomId);
        assertEquals(10003, room.anchorId);
        // isFollowed is set because anchor 10003 is among the followed accounts.
        assertTrue(room.isFollowed);
    }
}
