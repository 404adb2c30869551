/*
 * Shows the user's followed anchors in a two-column grid with pull-to-refresh. onCreate registers
 * for EventBus and asks for the follow list. The answer arrives as a HomeAnchorResolve.Follow
 * event, whose handler rebuilds the shared mAnchorsRoom list through setRoomData and duplicate
 * filtering, then notifies the adapter. Pull-to-refresh clears the list and repeats the same
 * request. mAnchorsRoom must exist before initView, because the adapters are built over that same
 * list object and read it directly.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.AttentionAnchorAdapter;
import com.eldanex.commerce.adapter.HomeHotListAdapter;
import com.eldanex.commerce.adapter.RoomFollowListAdapter;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.http.HomeAnchorResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间关注列表
 *
 */
public class RoomFollowListActivity extends LiveBaseFragmentActivity implements
        PullToRefreshView.OnRefreshListener {

    // 刷新间隔
    public static final int REFRESH_DELAY = 2000;
    // 每页显示条数
    protected static final int PAGE_SIZE = 10;

    // view
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    //房间
    private RoomFollowListAdapter mAdapter;
    /**
     * Backing list shared by both adapters; it is only assigned in onCreate and afterwards changed
     * in place, so the adapters keep seeing it.
     */
    protected ArrayList mAnchorsRoom;
    private AttentionAnchorAdapter mAttentionAnchorAdapter;
    private HomeHotListAdapter mHomeHotListAdapter;
    // 请求相关
    protected ArrayList LivemAnchors;
    private HomeRequest mHomeRequest;
    // banner变量
    private List<LiveAct> vp_list;
    // 当前页
    private int mCurPage;
    // 总页数
    private int mTotalPage;
    //标记是否显示空布局信息
    private boolean isDisplayEmptyHeader = false;

    private int mMiddleBannerWidth;
    private int mMiddleBannerHeight;
    private static final int REFRESH_PAGE = 1005;
    private static final int VIEWPAGER_AUTO_SLIDE = 1001;
    private static final int VIEWPAGER_AUTO_SLIDE_DELAY_TIME = 5000;
    private static final int LOAD_NEXT_PAGE_DATA = 1002;
    private static final int REFRESH_LISTVIEW = 1003;
    private static final int UPDATE_LIST_POSITION = 1004;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_followlist_activity);
        EventBusManager.getInstance().register(this);
        // Must be created before initView, which hands this list to the adapters.
        mAnchorsRoom = new ArrayList();
        initView();
        setTitle("房间关注");
        mHomeRequest = new HomeRequest();
        // The result comes back through onEventAnchorList.
        mHomeRequest.reqAttentionList("");
    }


    public void initView() {
        //下拉刷新
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.li_room_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        //use a grid layout manager with two columns
        mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 使用自定义适配器--房间列表
        mAdapter = new RoomFollowListAdapter(mAnchorsRoom);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Even positions (left column) get a 1dp right inset and odd positions a 1dp left
                // inset, so adjacent cells are 2dp apart while the outer edges get none.
                if (itemPosition % 2 == 0) {
                    outRect.set(0, 0, Utils.dip2px(RoomFollowListActivity.this, 1), 0);//当item位于偶数位时，右边距为1dp
                } else {
                    outRect.set(Utils.dip2px(RoomFollowListActivity.this, 1), 0, 0, 0);//左边距为1dp
                }

            }
        });
        mAttentionAnchorAdapter = new AttentionAnchorAdapter(mAnchorsRoom, this);
        // This second setAdapter replaces RoomFollowListAdapter, so AttentionAnchorAdapter draws
        // the grid; both wrap the same mAnchorsRoom, which is why the handlers notify only this
        // adapter.
        mRecyclerView.setAdapter(mAttentionAnchorAdapter);
    }


    /**
     * 关注的主播列表消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(final HomeAnchorResolve.Follow event) {
        if (event.isSuccess()) {
            if (event.list != null && event.list.size() > 0) {

                if (mAnchorsRoom != null) {
                    // Cleared before setRoomData, so a response replaces the grid rather than
                    // extending it, and setRoomData appends into an empty list.
                    mAnchorsRoom.clear();
                    setRoomData(event.list, event.page, event.totalPage);
                    mAttentionAnchorAdapter.notifyDataSetChanged();
                } else {
                    setRoomData(event.list, event.page, event.totalPage);
                    mAttentionAnchorAdapter.notifyDataSetChanged();
                }
            } else {
                //数据为空
                if (mAnchorsRoom != null) {
                    // An empty success still clears old rows so entries from an earlier response
                    // do not remain.
                    mAnchorsRoom.clear();
                    mAttentionAnchorAdapter.notifyDataSetChanged();
                }
                //是否显示空布局
                isDisplayEmptyHeader = true;
            }


        } else {
            //数据错误
            if (getDatas() == null || getDatas().size() <= 0) {
                //是否显示空布局
                isDisplayEmptyHeader = true;
            }
        }
    }


    /**
     * 返回数据源
     */
    public List<RoomModel> getDatas() {
        return mAnchorsRoom;
    }


    /**
     * 数据源存储和更新
     */
    protected void setRoomData(List dataList, int page, int totalPage) {
        // 记录当前页和总页数
        mCurPage = page;
        // Records the paging state; page 0 clears the list first.
        mTotalPage = totalPage;
        // 刷新时循环赋值、否则追加
        if (page == 0) {//刷新
            mAnchorsRoom.clear();
        }
        // offset is where this page starts: page 2 with PAGE_SIZE 10 starts at 20. If the list
        // already holds 20 + n items, the n items are overwritten in place; otherwise the whole
        // page is appended at the end.
        int offset = page * PAGE_SIZE;
        if (mAnchorsRoom.size() >= offset + dataList.size()) {
            // 替换
            for (int i = 0; i < dataList.size(); i++) {
                mAnchorsRoom.set(offset + i, dataList.get(i));
            }
        } else {
            // 追加
            mAnchorsRoom.addAll(dataList);
        }
        // 过滤重复数据
        filterRoomRepeatedData();
    }


    /**
     * 过滤重复数据
     */
    private void filterRoomRepeatedData() {
        // Scans from the end so removals do not shift unvisited indices; the entry nearest the end
        // wins, e.g. IDs 5, 7, 5 become 7, 5. guagua_id must be numeric text, since Long.parseLong
        // throws NumberFormatException otherwise, and items that are not RoomModel are left alone.
        HashSet<Long> hs = new HashSet();
        int len = mAnchorsRoom.size();
        for (int i = len - 1; i >= 0; i--) {
            if (mAnchorsRoom.get(i) instanceof RoomModel) {
                RoomModel room = ((RoomModel) mAnchorsRoom.get(i));
                if (hs.contains(Long.parseLong(room.guagua_id))) {
                    mAnchorsRoom.remove(i);
                } else {
                    hs.add(Long.parseLong(room.guagua_id));
                }
            } else if (mAnchorsRoom.get(i) instanceof RoomModel) {
                RoomModel room = ((RoomModel) mAnchorsRoom.get(i));
                if (hs.contains(room.uid)) {
                    mAnchorsRoom.remove(i);
                } else {
                    hs.add(Long.parseLong(room.uid));
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the destroyed activity.
        EventBusManager.getInstance().unregister(this);

    }


    @Override
    public void onRefresh() {
        // The spinner is hidden after REFRESH_DELAY (2000 ms) whatever the request outcome; the
        // list itself updates when onEventAnchorList runs.
        updateData();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.setRefreshing(false);
            }
        }, REFRESH_DELAY);
    }


    private void updateData() {
        // 清空原有数据
        mAnchorsRoom.clear();
        // Notified right after clearing so the grid holds no positions for the removed items while
        // the request is pending.
        mAttentionAnchorAdapter.notifyDataSetChanged();
        mHomeRequest.reqAttentionList("");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
