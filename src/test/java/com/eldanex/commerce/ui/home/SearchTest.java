/*
 * Tests SearchActivity, opened from the home's search button, with three accounts seeded and one
 * of them owning room 20001. Typing shows the server's prompts with the typed text highlighted,
 * the search button fills a paged result list, and going back shows the history. The helpers type,
 * searchFor, prompts, history and results read these views for the assertions. Following and
 * unfollowing from a result, session loss, history order and clearing, stale prompt events, and
 * empty or failed searches are covered as well.
 */
package com.eldanex.commerce.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SearchPromptResolve;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.stub.api.ApiStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.eldanex.commerce.ui.home.HomeTabTest.item;
import static com.eldanex.commerce.ui.home.HomeTabTest.startedRoom;
import static com.eldanex.commerce.ui.home.HomeTabTest.toTheEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    private SearchActivity search;

    @Before
    public void seedAndOpenSearch() throws Exception {
        ApiStore s = api.store();
        s.addAccount(10001, "123456", "小明");
        s.addAccount(10002, "1", "小红");
        s.addAccount(10003, "1", "阿强");
        s.addRoom(20001, 10002, "小红的直播间", "热门");
        MainActivity home = loginAs(10001, "123456", "小明");
        home.findViewById(R.id.layout_home_left_search).performClick();
        search = openNext(SearchActivity.class);
    }

    /**
     * No button press: any request here comes from the text change alone, which is how prompts are
     * fetched.
     */
    private void type(String text) throws InterruptedException {
        ((TextView) search.findViewById(R.id.et_search_title_keyword)).setText(text);
        settle(800);
    }

    /**
     * Same text change, then the search button, which fills the results and adds to the history.
     */
    private void searchFor(String text) throws InterruptedException {
        ((TextView) search.findViewById(R.id.et_search_title_keyword)).setText(text);
        search.findViewById(R.id.btn_search_title_search).performClick();
        settle(800);
    }

    private RecyclerView results() {
        return search.findViewById(R.id.search_result_list);
    }

    /** The texts of the rows of the prompt list. */
    private List<CharSequence> prompts() {
        ListView list = search.findViewById(R.id.list_search_imagine);
        List<CharSequence> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row anew, so rows are read even when the
            // ListView has not laid them out.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_search_imagine)).getText());
        }
        return rows;
    }

    /** The history shown on the main page. */
    private List<String> history() throws InterruptedException {
        // Goes back from the results to the main search page where the history list lives, so
        // calling this helper also leaves the result view.
        search.onBackPressed();
        settle(300);
        RecyclerView list = search.findViewById(R.id.recycler_search_history);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            keys.add(((TextView) item(list, i, R.id.tv_search_imagine)).getText().toString());
        }
        return keys;
    }

    @Test
    public void typingShowsTheServersPromptsWithTheTextHighlightedAndAPromptTapSearchesIt() throws Exception {
        type("小");

        List<CharSequence> rows = prompts();
        assertEquals("[小明, 小红]", rows.toString());
        // Row 1 is the second prompt; its first character carries the ForegroundColorSpan, from 0
        // to 1, the length of the typed text.
        ForegroundColorSpan[] spans = ((Spanned) rows.get(1)).getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(0xFFF92E3F, spans[0].getForegroundColor());
        assertEquals(0, ((Spanned) rows.get(1)).getSpanStart(spans[0]));
        assertEquals(1, ((Spanned) rows.get(1)).getSpanEnd(spans[0]));
        ListView list = search.findViewById(R.id.list_search_imagine);
        // Tapping prompt 1 searches it, giving one result and a one-entry history.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle(800);

        assertEquals(1, results().getAdapter().getItemCount());
        assertEquals("[小红]", history().toString());
    }

    @Test
    public void aResultTapEntersTheRoomOfAnAnchorAndOpensTheProfileOfAnyoneElse() throws Exception {
        searchFor("小红");
        // 10002 owns room 20001, so its result enters the room; 10003 owns none, so its result
        // opens PersonalMainActivity with userId as a long extra.
        results().findViewHolderForAdapterPosition(0).itemView.performClick();
        RoomParams room = startedRoom();
        assertEquals(20001, room.roomId);
        assertEquals(10002, room.anchorId);
        assertEquals("小红", room.anchorName);

        searchFor("阿强");
        results().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = nextStarted(1000);
        assertEquals(PersonalMainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(10003L, profile.getLongExtra("userId", 0));
    }

    @Test
    public void followAndCancelFromAResultChangeTheFollowThatTheLiveFollowListShows() throws Exception {
        searchFor("小红");
        // Once the server accepts the follow, the row swaps its follow image for the cancel image,
        // and a freshly opened LiveFollowListActivity shows the follow as one row.
        item(results(), 0, R.id.iv_follow).performClick();
        settle(800);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, item(results(), 0, R.id.iv_cancel_follow).getVisibility());
        LiveFollowListActivity follows = AppRun.open(LiveFollowListActivity.class, null);
        settle(800);
        assertEquals(1, ((RecyclerView) follows.findViewById(R.id.li_room_recycler_view)).getAdapter().getItemCount());

        item(results(), 0, R.id.iv_cancel_follow).performClick();
        settle(800);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, item(results(), 0, R.id.iv_follow).getVisibility());
    }

    @Test
    public void aFollowWhoseSessionEndedLogsOut() throws Exception {
        searchFor("小红");
        // A login made straight against the stub server's login path, outside the app, leaves the
        // app's session ended, so the follow below must log the app out.
        new URL("http://127.0.0.1:" + api.getPort() + "/user/login.do?guagua_id=10001&password=123456").openStream().close();

        item(results(), 0, R.id.iv_follow).performClick();

        openNext(LoginActivity.class);
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void theHistoryKeepsTheEightNewestSearchesOnceEachAndAHistoryTapSearchesAgain() throws Exception {
        // Eleven searches: "3" is searched twice and moves to the front instead of appearing
        // twice, the blank key is not kept, and " 9 " is stored trimmed as "9". Eight entries
        // remain, so "1", the oldest, falls out.
        for (String key : new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "3", "  ", " 9 "}) searchFor(key);

        assertEquals("[9, 3, 8, 7, 6, 5, 4, 2]", history().toString());
        ((RecyclerView) search.findViewById(R.id.recycler_search_history)).findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(800);
        assertEquals("8", ((TextView) search.findViewById(R.id.et_search_title_keyword)).getText().toString());
        assertEquals("[8, 9, 3, 7, 6, 5, 4, 2]", history().toString());
    }

    @Test
    public void clearingTheHistoryAsksFirstAndEmptiesIt() throws Exception {
        searchFor("小红");
        // Called for its side effect: back on the main page, the clear button is on screen.
        history();

        search.findViewById(R.id.tv_search_clear).performClick();
        ((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();

        assertEquals("搜索记录删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_history_container).getVisibility());
        assertEquals("[]", history().toString());
    }

    @Test
    public void onlyPromptsForTheCurrentTextAreShown() throws Exception {
        type("小红");
        // A prompt result keyed by the older, shorter text is posted after the text changed; its
        // prompt must not appear because the key no longer matches the current text.
        SearchPromptResolve stale = new SearchPromptResolve("小");
        stale.searchPromptList.add("小明");
        EventBusManager.getInstance().post(stale);
        settle(300);

        assertFalse(prompts().toString().contains("小明"));
    }

    @Test
    public void resultsComePageByPageFromPageZeroAndAnEmptyOrFailedSearchShowsItsPage() throws Exception {
        // 23 matching accounts: pages of ten give 10, 20, then 23, and the third pull at the end
        // adds nothing.
        for (int i = 0; i < 23; i++) api.store().addAccount(30000 + i, "1", "主播" + i);
        searchFor("主播");
        assertEquals(10, results().getAdapter().getItemCount());
        toTheEnd(results());
        toTheEnd(results());
        toTheEnd(results());
        assertEquals(23, results().getAdapter().getItemCount());

        searchFor("没有这个人");
        // An empty result hides the list and shows SearchEmptyFragment in the status container.
        assertEquals(View.GONE, results().getVisibility());
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.search_status_content) instanceof SearchResultFragment.SearchEmptyFragment);
        // Points the commerce.api.base property at a port where the next search's request fails,
        // so the failure page shows the network-error text.
        System.setProperty("commerce.api.base", "http://127.0.0.1:1");
        searchFor("主播1");
        assertEquals(search.getString(R.string.li_search_fail_net_error), ((TextView) search.findViewById(R.id.tv_search_fail)).getText().toString());
    }
}
