/*
 * Builds a pull-to-refresh list that runs HomeHotListAdapter over the inherited mAnchors, plus a
 * banner header held aside until banners arrive. updateData requests a page of hot anchors, and
 * for page 0 only it also requests the "index" banners. Replies come back as events on the main
 * thread. Anchor pages go through setData, and banner replies add or remove the header.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.HomeHotListAdapter;
import com.eldanex.commerce.adapter.HomeViewPagerAdapter;
import com.eldanex.commerce.bean.BannerResolve;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.http.HomeAnchorResolve;
import com.eldanex.commerce.lib.widget.ui.LoopViewPager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "hot" page of the home tab: the hot anchors, one card a row, paged like LatestLayout (whose
 * layout it shares), under the home ("index") banners as in RoomLayout.
 */
public class HotLayout extends HomeTabBaseFrameLayout {
    private HomeHotListAdapter mHotAdapter;
    private View mHeaderView;
    private LoopViewPager mBannerPager;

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
        // Inflated with no parent, so it belongs to no view yet. The adapter receives it later as
        // its header.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.li_home_headerview, null);
        mBannerPager = (LoopViewPager) mHeaderView.findViewById(R.id.pager_container);
    }

    @Override
    protected void updateData(int nextPage, boolean needCache) {
        mHomeRequest.reqAnchorListHot(nextPage);
        // Banners are fetched again only for the first page, so a refresh reloads them and loading
        // more pages does not.
        if (nextPage == 0) {
            mHomeRequest.reqBanner("index");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBannerList(BannerResolve.HotBanner bannerResolve) {
        if (bannerResolve.isSuccess()) {
            List<LiveAct> banners = bannerResolve.liveActList;
            // An empty banner list removes the header instead of showing an empty pager. Each
            // reply sets a new pager adapter.
            mHotAdapter.setHeaderView(banners.isEmpty() ? null : mHeaderView);
            mBannerPager.setAdapter(new HomeViewPagerAdapter(mContext, banners, mBannerPager));
            mHotAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HomeAnchorResolve.Hot anchorResolve) {
        if (anchorResolve.isSuccess()) {
            // A failed reply is ignored and leaves the list as it was. A successful one goes to
            // the inherited setData with its page and total page count, and then the whole adapter
            // is redrawn.
            setData(anchorResolve.list, anchorResolve.page, anchorResolve.totalPage);
            mHotAdapter.notifyDataSetChanged();
        }
    }
}
