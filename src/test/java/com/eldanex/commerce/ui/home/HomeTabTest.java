/*
 * Tests the home ViewPager's pages (room, hot, latest and attention) against a stub ApiStore
 * seeded with two live rooms. The tests cover list contents, row and banner taps, paging, refresh
 * timing and the Wi-Fi gate. The static helpers are shared with FollowListTest and SearchTest:
 * page finds a page view among the pager's children, and item reaches a view inside a bound row.
 * The started helpers read the next started Intent and check which of the two RoomActivity classes
 * it targets. Tests expecting a room from a row or image tap call onWifi first, except the
 * off-Wi-Fi test, where a stored preference lets the tap through instead.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.stub.api.ApiStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home pages' clock (their freshness stamps) is the host's looper clock here. */
@Config(instrumentedPackages = "com.eldanex.commerce.ui.home")
public class HomeTabTest extends AppTest {

    /**
     * Store of the stub server, kept so each test can add banners, follows and extra rooms before
     * it logs in.
     */
    private ApiStore s;

    @Before
    public void seed() {
        s = api.store();
        s.addAccount(10001, "123456", "小明");
        s.addAccount(10002, "1", "小红");
        s.addAccount(10003, "1", "阿强");
        s.addRoom(20001, 10002, "小红的直播间", "热门").online = 12;
        s.addRoom(20002, 10003, "阿强唱歌", "音乐").online = 3;
        // Room 20002 goes live before 20001, so on the newest-first latest page 20001 is row 0 and
        // 20002's anchor ends up as the last row in the paging test.
        s.setLive(20002, true, "");
        s.setLive(20001, true, "晚上好");
    }

    /**
     * Only the pager's attached children are searched, so the page must already have been created
     * by the ViewPager; otherwise the AssertionError names the missing class.
     */
    static <T extends View> T page(MainActivity home, Class<T> type) {
        ViewPager pager = home.findViewById(R.id.vp_tabmain_home);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) return type.cast(pager.getChildAt(i));
        }
        throw new AssertionError("no page " + type);
    }

    static View item(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so callers scroll
        // or wait first; a missing row ends in a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Scrolls the list to its end and drags it on, as a finger does. */
    static void toTheEnd(RecyclerView list) throws InterruptedException {
        // Jumping to the last adapter position first makes the drag below happen at the list's
        // end, where the next page is asked for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(100);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, move and up at y 100: the finger travels 300 px upward, pushing the list
        // past its end.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // Arguments are evaluated left to right, so each event's time is 20 ms after the value
            // passed as its down time, and t advances by 20 on every round.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, e[0], 100, e[1], 0));
        }
        // The caller's item count is taken only after this wait, giving the next page's request
        // time to land in the adapter.
        settle(1000);
    }

    static void onWifi() {
        // The shadow connectivity manager then reports a connected TYPE_WIFI network as active to
        // any app code that asks.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The room the app started last (sdk.ui.RoomActivity's parameters). */
    static RoomParams startedRoom() throws InterruptedException {
        // Two RoomActivity classes live in different sdk packages; this helper accepts only
        // sdk.ui.RoomActivity, and a start of the other one fails the assertEquals.
        Intent next = nextStarted(2000);
        assertEquals("com.eldanex.commerce.sdk.ui.RoomActivity", next.getComponent().getClassName());
        return (RoomParams) next.getSerializableExtra("room_params");
    }

    /** The room the app started last through RoomUtils (sdk.ui.room.RoomActivity's room detail). */
    static RoomDetailInfo startedRoomDetail() throws InterruptedException {
        // Counterpart for sdk.ui.room.RoomActivity, whose parameters are a RoomDetailInfo under
        // "roomDetail" rather than RoomParams.
        Intent next = nextStarted(2000);
        assertEquals("com.eldanex.commerce.sdk.ui.room.RoomActivity", next.getComponent().getClassName());
        return (RoomDetailInfo) next.getSerializableExtra("roomDetail");
    }

    @Test
    public void theRoomPageListsTheRoomsUnderTheBannersAndATapEntersTheRoom() throws Exception {
        s.addBanner("room", "活动", "", "1", "7");
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        RecyclerView list = page(home, RoomLayout.class).findViewById(R.id.li_room_recycler_view);

        // Three rows: the banner row plus rooms 20001 and 20002, which puts the first room at
        // position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        onWifi();
        item(list, 1, R.id.li_room_head1).performClick();

        RoomDetailInfo room = startedRoomDetail();
        assertEquals(20001, room.room_id);
        assertEquals("小红的直播间", room.room_name);
        // Entering a room from this page also makes a /room/isfwroom.do request, seen in the
        // served-path log.
        assertTrue(api.served.contains("/room/isfwroom.do"));
    }

    @Test
    public void theRoomBannersSlideEveryFiveSecondsAndATapRunsTheBannersWebCommand() throws Exception {
        // Only the first banner carries an act_type command; its tap is expected to start the
        // detail screen of room 20002.
        s.addBanner("room", "活动", "", "1", "7").put("act_type", "guagua://guagua::1::1:20002;2:阿强唱歌");
        s.addBanner("room", "活动2", "", "1", "8");
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        ViewPager banners = page(home, RoomLayout.class).findViewById(R.id.pager_container);

        // Five seconds on the main looper's clock fire the auto-slide once, moving from banner 0
        // to banner 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, banners.getCurrentItem());
        // Back to banner 0, the one with the command, without animation so that no scroll is left
        // pending.
        banners.setCurrentItem(0, false);
        settle(300);
        // The ViewPager keeps neighbouring banners as children too; only the child whose left edge
        // equals the scroll offset is on screen, so only that one is clicked.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) banners.getChildAt(i).performClick();
        }

        assertEquals(20002, startedRoomDetail().room_id);
    }

    @Test
    public void theHotPageListsLiveAnchorsUnderTheHomeBannersAndATapEntersTheRoom() throws Exception {
        s.addBanner("index", "新人活动", "", "1", "1");
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        RecyclerView list = page(home, HotLayout.class).findViewById(R.id.li_latest_recycler_view);

        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is the banner row, so the first anchor, 10002, is at row 1.
        assertEquals("小红", ((TextView) item(list, 1, R.id.tv_hot_anchor_name)).getText().toString());
        onWifi();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        RoomParams room = startedRoom();
        assertEquals(20001, room.roomId);
        assertEquals(10002, room.anchorId);
        // uid is the logged-in viewer, 10001, not the anchor.
        assertEquals(10001, room.uid);
    }

    @Test
    public void theLatestPageListsTheNewestLiveAnchorsAndATapEntersTheRoom() throws Exception {
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        RecyclerView list = page(home, LatestLayout.class).findViewById(R.id.li_latest_recycler_view);

        // The latest page has no banner row: two rows for the two live rooms, with the last one to
        // go live first.
        assertEquals(2, list.getAdapter().getItemCount());
        onWifi();
        item(list, 0, R.id.li_latest_head1).performClick();

        RoomParams room = startedRoom();
        assertEquals(20001, room.roomId);
        assertEquals("小红", room.anchorName);
    }

    @Test
    public void theAttentionPageShowsFollowedRoomsAndAnchorsAndOpensThem() throws Exception {
        // Two followed anchors fill both live images, while a single followed room leaves the
        // right room image hidden, as the visibility checks below show.
        s.follow(10001, 10003, 10002);
        s.followRooms(10001, 20001);
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        AttentionLayout page = page(home, AttentionLayout.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_room_follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_right_imgroom).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_right_imglive).getVisibility());
        onWifi();

        page.findViewById(R.id.iv_left_imgroom).performClick();
        assertEquals(20001, startedRoomDetail().room_id);
        // The right live image holds anchor 10002, so it opens room 20001 with isFollowed set.
        page.findViewById(R.id.iv_right_imglive).performClick();
        RoomParams room = startedRoom();
        assertEquals(20001, room.roomId);
        assertTrue(room.isFollowed);
        page.findViewById(R.id.rl_room_follow).performClick();
        openNext(RoomFollowListActivity.class);
        page.findViewById(R.id.rl_live_follow).performClick();
        openNext(LiveFollowListActivity.class);
    }

    @Test
    public void tabTapsShowTheirPageAndTheShownPageIsFetchedAgainOnceOlderThanTenSeconds() throws Exception {
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        // Baseline count of hall-list fetches after login; a tab tap alone must not add one while
        // the page is still fresh.
        int before = count("/index/halllist.do");

        home.findViewById(R.id.tab_home_newest).performClick();
        settle(300);
        assertEquals(HomeTabFragment.POS_LASTED, ((ViewPager) home.findViewById(R.id.vp_tabmain_home)).getCurrentItem());
        assertEquals(before, count("/index/halllist.do"));
        // Twenty seconds on the looper clock take the shown page past the ten-second limit, so it
        // fetches again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle(300);
        int refreshed = count("/index/halllist.do");
        assertTrue(refreshed > before);
        home.findViewById(R.id.tab_home_hot).performClick();
        settle(300);
        // The hot page was last fetched at login, more than ten seconds ago on this clock, so
        // showing it adds exactly one hall-list request.
        assertEquals(refreshed + 1, count("/index/halllist.do"));
    }

    @Test
    public void theLatestPageLoadsTheNextPageAtTheEndUntilTheLastAndAPullStartsAgainFromPageZero() throws Exception {
        // 23 extra live rooms plus the two seeded ones make 25; the counts below show pages of
        // ten, growing 10, 20, 25, and a further pull at the end adds nothing.
        for (int i = 0; i < 23; i++) {
            s.addAccount(30000 + i, "1", "主播" + i);
            s.addRoom(40000 + i, 30000 + i, "房间" + i, "热门");
            s.setLive(40000 + i, true, "");
        }
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        LatestLayout page = page(home, LatestLayout.class);
        RecyclerView list = page.findViewById(R.id.li_latest_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());

        for (int expected : new int[] {20, 25, 25}) {
            toTheEnd(list);
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        // Row 24, the last, is the anchor of 20002, the first room set live in seed, which
        // confirms the newest-first order across pages.
        assertEquals("阿强", ((TextView) item(list, 24, R.id.li_latest_name1)).getText().toString());
        // A pull reloads from page zero, replacing the 25 rows with the first 10.
        page.onRefresh();
        settle(1000);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void offWifiATapAsksForTheSwitchAndAnAnchorWithoutARoomIsNotEnteredNorAMissingFollowShown() throws Exception {
        s.addAccount(10004, "1", "没房间");
        s.follow(10001, 10004);
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1500);
        RecyclerView list = page(home, LatestLayout.class).findViewById(R.id.li_latest_recycler_view);
        assertEquals(View.VISIBLE, page(home, AttentionLayout.class).findViewById(R.id.iv_normal_follow).getVisibility());

        item(list, 0, R.id.li_latest_head1).performClick();
        // No Wi-Fi is reported in this test, so the tap is refused with a toast and nothing
        // starts.
        assertEquals("您当前在非wifi情况下，请打开非wifi开播开关", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(300));
        // True under network_flow_state in the network_flow preferences allows entry off Wi-Fi; it
        // is committed before the second tap reads it.
        SharedPrefUtil flow = new SharedPrefUtil(home, "network_flow");
        flow.putBoolean("network_flow_state", true);
        flow.commit();
        item(list, 0, R.id.li_latest_head1).performClick();
        assertEquals(20001, startedRoom().roomId);
        // The left live image holds 10004, who has no room, so its tap gives the not-live toast
        // and starts nothing.
        page(home, AttentionLayout.class).findViewById(R.id.iv_left_imglive).performClick();
        assertEquals("主播暂时没有开播", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(300));
    }

    private int count(String path) {
        int n = 0;
        // Iterates over an array copy of api.served, so the loop runs on a snapshot of the
        // recorded paths.
        for (String p : api.served.toArray(new String[0])) if (p.equals(path)) n++;
        return n;
    }
}
