/*
 * Shows the signed-in user's followed anchors in a two-column grid and reloads them when the user
 * pulls to refresh. A follow-list request is sent from onCreate and again from onRefresh. The
 * reply arrives as a FollowList event, which EventBus delivers to onEventFollowList on the main
 * thread. setDataLive merges the new page into LivemAnchors2, and filterRepeatedLiveData then
 * drops duplicate anchors. The grid ends up bound to mLiveAttentionAnchorAdapter over
 * LivemAnchors2, so the adapter is notified after each change to that list.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.HomeHotListAdapter;
import com.eldanex.commerce.adapter.LiveAttentionAnchorAdapter;
import com.eldanex.commerce.adapter.RoomFollowListAdapter;
import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.FollowList;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFollowListActivity extends LiveBaseFragmentActivity implements PullToRefreshView.OnRefreshListener {

    /**
     * Page length used by setDataLive to work out where a page starts: page n starts at index n *
     * 10.
     */
    protected static final int PAGE_SIZE = 10;
    public static final int REFRESH_DELAY = 2000;
    private static final int REFRESH_LISTVIEW = 1003;
    private static final int VIEWPAGER_AUTO_SLIDE = 1001;
    private static final int VIEWPAGER_AUTO_SLIDE_DELAY_TIME = 5000;
    private static final int LOAD_NEXT_PAGE_DATA = 1002;

    private static final int UPDATE_LIST_POSITION = 1004;
    private static final int REFRESH_PAGE = 1005;

    private boolean isDisplayEmptyHeader = false;

    /**
     * mAnchorsLive is cleared on every event and refresh, and getDatas exposes it.
     */
    protected SparseArray<Long> mUpdateTime;
    private RecyclerView mRecyclerView;// 跟随列表
    private GridLayoutManager mLayoutManager;// 跟随列表
    private RoomFollowListAdapter mAdapter;// 关注列表
    protected ArrayList mAnchorsLive;
    /**
     * Backing list of mLiveAttentionAnchorAdapter, the adapter the grid keeps. It is filled by
     * setDataLive and deduplicated by filterRepeatedLiveData.
     */
    protected ArrayList LivemAnchors2;
    private LiveAttentionAnchorAdapter mLiveAttentionAnchorAdapter;// 直播的跟随列表
    protected RoomRequest reqUserFollowList;

    /**
     * Both page counters are written from the server reply by setDataLive.
     */
    private int mCurPage;// 当前页
    private int mTotalPage;// 总共的页
    private int mMiddleBannerWidth;
    private int mMiddleBannerHeight;

    private HomeRequest mHomeRequest;


    private PullToRefreshView mPullToRefreshView;
    private List<LiveAct> vp_list;
    private HomeHotListAdapter mHomeHotListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_followlist_activity);
        // The activity registers before the request is sent so that the FollowList event posted in
        // reply can reach onEventFollowList.
        EventBusManager.getInstance().register(this);
        mAnchorsLive = new ArrayList();
        LivemAnchors2 = new ArrayList();
        setTitle("直播关注");
        reqUserFollowList = new RoomRequest();
        reqUserFollowList.reqUserFollowList("" + UserManager.getUserID(), "1", "", "1");
        initView();
    }

    public void initView() {

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.li_room_recycler_view);
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when only the item
        // contents change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RoomFollowListAdapter(mAnchorsLive);
        mRecyclerView.setAdapter(mAdapter);
        // Even positions fall in the left column and get a 1dp right inset, and odd positions get
        // a 1dp left inset, leaving a 2dp gutter. For example, item 4 gets right = 1dp and item 5
        // gets left = 1dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int position = itemPosition;
                if (position % 2 == 0) {//左边
                    outRect.set(0, 0, Utils.dip2px(LiveFollowListActivity.this, 1), 0);
                } else {
                    outRect.set(Utils.dip2px(LiveFollowListActivity.this, 1), 0, 0, 0);
                }
            }
        });
        mLiveAttentionAnchorAdapter = new LiveAttentionAnchorAdapter(LivemAnchors2, this);
        // This second setAdapter call replaces the RoomFollowListAdapter set just above, so the
        // grid shows LivemAnchors2 and not mAnchorsLive.
        mRecyclerView.setAdapter(mLiveAttentionAnchorAdapter);

    }

    /**
     * Handles each follow-list reply by rebuilding the list from scratch. Because LivemAnchors2 is
     * cleared first, setDataLive always takes its append branch here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowList(final FollowList followList) {
        if (mAnchorsLive.size() > 0) {
            mAnchorsLive.clear();
        }
        if (followList.isSuccess()) {
            // An empty or null list on a successful reply empties the grid and raises
            // isDisplayEmptyHeader.
            if (followList.list != null && followList.list.size() > 0) {
                if (null != LivemAnchors2) {
                    LivemAnchors2.clear();
                    setDataLive(followList.list, followList.page, followList.totalpage);
                    mLiveAttentionAnchorAdapter.notifyDataSetChanged();
                } else {
                    setDataLive(followList.list, followList.page, followList.totalpage);
                    mLiveAttentionAnchorAdapter.notifyDataSetChanged();
                }
            } else {
                if (null != LivemAnchors2) {
                    LivemAnchors2.clear();
                    mLiveAttentionAnchorAdapter.notifyDataSetChanged();
                }
                isDisplayEmptyHeader = true;
            }
        } else {
            // mAnchorsLive was cleared at the top of this method, so on a failed reply getDatas()
            // is empty and the flag is always set.
            if (getDatas() != null) {
                if (getDatas().size() > 0) {
                } else {
                    isDisplayEmptyHeader = true;
                }
            } else {
                isDisplayEmptyHeader = true;
            }
        }
    }

    public List<UserBean> getDatas() {
        return mAnchorsLive;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering FollowList events to the destroyed
        // activity.
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Page 0 wipes the list. For other pages, if the list already covers slots start..start+n-1,
     * those slots are overwritten in place, and otherwise the page is appended at the end. For
     * example, page 1 with 10 items gives start 10: a list of size 20 has indices 10–19 replaced,
     * while a list of size 5 gets the items appended at 5–14.
     */
    protected void setDataLive(List dataList, int page, int totalPage) {
        mCurPage = page;
        mTotalPage = totalPage;
        if (mCurPage == 0) {
            LivemAnchors2.clear();
        }
        int start = page * PAGE_SIZE;
        if (LivemAnchors2.size() >= start + dataList.size()) {
            for (int i = 0; i < dataList.size(); i++) {
                LivemAnchors2.set(start + i, dataList.get(i));
            }
        } else {
            LivemAnchors2.addAll(dataList);
        }
        filterRepeatedLiveData();
    }

    /**
     * The list is walked from the end so that remove(i) only shifts elements already visited. The
     * last occurrence of each guagua_id is kept: [7, 3, 7] becomes [3, 7]. Long.parseLong throws
     * NumberFormatException for a null or non-numeric id. Elements that are not HomeAnchor are
     * left in place.
     */
    private void filterRepeatedLiveData() {
        HashSet<Long> ids = new HashSet<Long>();
        for (int i = LivemAnchors2.size() - 1; i >= 0; i--) {
            if (LivemAnchors2.get(i) instanceof HomeAnchor) {
                HomeAnchor data = (HomeAnchor) LivemAnchors2.get(i);
                if (ids.contains(Long.parseLong(data.guagua_id))) {
                    LivemAnchors2.remove(i);
                } else {
                    ids.add(Long.parseLong(data.guagua_id));
                }
            } else if (LivemAnchors2.get(i) instanceof HomeAnchor) {
                HomeAnchor data = (HomeAnchor) LivemAnchors2.get(i);
                if (ids.contains(Long.parseLong(data.guagua_id))) {
                    LivemAnchors2.remove(i);
                } else {
                    ids.add(Long.parseLong(data.guagua_id));
                }
            }
        }
    }

    /**
     * Sends a new request and hides the spinner after REFRESH_DELAY (2000 ms), whether or not the
     * reply has arrived by then.
     */
    @Override
    public void onRefresh() {
        updateData();
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.setRefreshing(false);
            }
        }, REFRESH_DELAY);
    }

    private void updateData() {
        // The reply is handled by onEventFollowList, which rebuilds the grid list.
        mAnchorsLive.clear();
        reqUserFollowList.reqUserFollowList("" + UserManager.getUserID(), "1", "", "1");

    }


}
