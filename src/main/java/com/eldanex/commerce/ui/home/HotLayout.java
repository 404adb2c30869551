package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.HomeHotListAdapter;
import com.eldanex.commerce.http.HomeAnchorResolve;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "hot" page of the home tab: the hot anchors, one card a row, paged like LatestLayout (whose
 * layout it shares).
 */
public class HotLayout extends HomeTabBaseFrameLayout {
    private HomeHotListAdapter mHotAdapter;

    public HotLayout(Context context) {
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
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mHotAdapter = new HomeHotListAdapter(mAnchors, getContext());
        mRecyclerView.setAdapter(mHotAdapter);
    }

    @Override
    protected void updateData(int nextPage, boolean needCache) {
        mHomeRequest.reqAnchorListHot(nextPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HomeAnchorResolve.Hot anchorResolve) {
        if (anchorResolve.isSuccess()) {
            setData(anchorResolve.list, anchorResolve.page, anchorResolve.totalPage);
            mHotAdapter.notifyDataSetChanged();
        }
    }
}
