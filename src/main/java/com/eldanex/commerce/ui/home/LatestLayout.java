/*
 * Shows the latest anchors as a two-column grid with pull-to-refresh, using the shared anchor list
 * and paging state of HomeTabBaseFrameLayout. updateData sends a page request through
 * mHomeRequest, and the reply comes back as an EventBus event on the main thread, where a
 * successful result goes through setData and the grid is redrawn.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.LatestAnchorAdapter;
import com.eldanex.commerce.http.HomeAnchorResolve;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.MyGridLayoutManager;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LatestLayout extends HomeTabBaseFrameLayout {
    private LatestAnchorAdapter mAnchorAdapter;

    public LatestLayout(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.li_layout_home_latest;
    }

    @Override
    protected void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.li_latest_recycler_view);
        // Item changes do not resize the RecyclerView itself, so it can skip full relayouts when
        // the data changes.
        mRecyclerView.setHasFixedSize(true);
        //设置layoutManager
        mLayoutManager = new MyGridLayoutManager(getContext(), 2, android.support.v7.widget.GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置adapter
        mAnchorAdapter = new LatestAnchorAdapter(mAnchors, getContext());
        mRecyclerView.setAdapter(mAnchorAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, int position, RecyclerView parent) {
                // Even positions are taken as the left column and odd ones as the right, with each
                // item filling one of the two columns. Position 4 gets 1dp on its right and
                // position 5 gets 1dp on its left, which leaves a 2dp gap between the columns.
                // Every item also gets 2dp above it.
                if (position % 2 == 0) {
                    rect.set(0, Utils.dip2px(getContext(), 2), Utils.dip2px(getContext(), 1), 0);
                } else {
                    rect.set(Utils.dip2px(getContext(), 1), Utils.dip2px(getContext(), 2), 0, 0);
                }
            }
        });
    }

    @Override
    protected void updateData(int nextPage, boolean needCache) {
        // Only the page number is sent, and the reply arrives later in onEventAnchorList.
        mHomeRequest.reqAnchorListNew(nextPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HomeAnchorResolve.New anchorResolve) {
        // A failed reply changes nothing, so the grid keeps showing what it had.
        if (anchorResolve.isSuccess()) {
            setData(anchorResolve.list, anchorResolve.page, anchorResolve.totalPage);
            mAnchorAdapter.notifyDataSetChanged();
        }
    }
}
