package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Base for the home tabs. Subclasses supply the layout id, bind views in initView and fetch a page
 * in updateData, then pass results back through setData, setRoomData or setDataLive.
 */
public abstract class HomeTabBaseFrameLayout extends FrameLayout implements PullToRefreshView.OnRefreshListener, Handler.Callback {
	protected static final int PAGE_SIZE = 10;
	private int mCurPage;
	private int mTotalPage;

	protected Context mContext;

	protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Acts only once scrolling settles, so a fling sends one page request rather than one
			// per frame.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				checkUpdate();
				if (mLayoutManager != null) {
					int pos = mLayoutManager.findLastVisibleItemPosition();
					// Requests the next page only when the last item is visible and the server
					// reported more pages. For example, with mTotalPage 3, loading stops once
					// mCurPage reaches 2.
					if(mCurPage < mTotalPage-1&&pos ==mAnchors.size()-1 ) {
						updateData(mCurPage+1, true);
					}
				}
			}
		}

	};
	protected RecyclerView.OnScrollListener LivemOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				checkUpdate();
				int pos = mLayoutManager.findLastVisibleItemPosition();
				if(mCurPage < mTotalPage-1&&pos ==mAnchors.size()-1 ) {
					updateData(mCurPage+1, true);
				}

				if(mCurPage < mTotalPage-1&&pos ==LivemAnchors.size()-1 ) {
					updateData(mCurPage+1, true);
				}
			}
		}

	};
	protected LinearLayoutManager mLayoutManager;
	protected LinearLayoutManager mLayoutManager1;
	protected Handler mHandler;
	protected HomeRequest mHomeRequest;
	protected RoomRequest reqUserFollowList;
	protected ArrayList mAnchors;
	protected ArrayList LivemAnchors;
	protected ArrayList RoomManchors;
	protected SparseArray<Long> mUpdateTime;
	protected PullToRefreshView mPullToRefreshView;
	protected RecyclerView mRecyclerView;
	protected RecyclerView live_rc_fw;
	protected static final int VALID_TIME = 10 * 1000;
	public static final int REFRESH_DELAY = 2000;

	public HomeTabBaseFrameLayout(Context context) {
		super(context);
		mContext = context;
		mHandler = new Handler(this);
		mHomeRequest = new HomeRequest();
		reqUserFollowList = new RoomRequest();
		mAnchors = new ArrayList();
		LivemAnchors = new ArrayList();
		RoomManchors = new ArrayList();
		mUpdateTime = new SparseArray<Long>();
		// Registered before the first requests (initView, updateData): a reply may come before the attach.
		EventBusManager.getInstance().register(this);
		// Inflate runs before initView so subclasses can find their views. Listeners are attached
		// only to the views initView assigned.
		LayoutInflater.from(context).inflate(getContentViewId(), this, true);
		initView();
		if (mRecyclerView != null) {
			mRecyclerView.addOnScrollListener(mOnScrollListener);
		}
		if (live_rc_fw != null) {
			live_rc_fw.addOnScrollListener(LivemOnScrollListener);
		}
		if(mPullToRefreshView != null) {
			mPullToRefreshView.setOnRefreshListener(this);
		}
		// updateData and initView run inside this super constructor, before any field initializers
		// of the subclass are applied.
		updateData(0, false);
		mUpdateTime.append(0, System.currentTimeMillis());
	}

	protected abstract int getContentViewId();
	protected abstract void initView();
	protected abstract void updateData(int pageIndex, boolean loadMore);

	/**
	 * Stores one page of results. Page 0 clears the list first, and mCurPage and mTotalPage are
	 * shared with the other two setters.
	 */
	protected void setData(List dataList, int page, int totalPage) {
		mCurPage = page;
		mTotalPage = totalPage;
		mUpdateTime.append(page, System.currentTimeMillis());
		if(page == 0) {
			mAnchors.clear();
		}
		// With page 2 and 10 items, currentCount is 20. If the list already holds 30 or more,
		// slots 20 to 29 are overwritten in place; otherwise the items are appended.
		final int currentCount = page * PAGE_SIZE;
		if (mAnchors.size() >= currentCount + dataList.size()) {
			for(int i = 0; i < dataList.size(); i++) {
				mAnchors.set(currentCount + i, dataList.get(i));
			}
		} else {
			mAnchors.addAll(dataList);
		}
		filterRepeatedData();
	}
	/**
	 * Same scheme as setData, but for RoomManchors, which is cleared on page 0.
	 */
	protected void setRoomData(List dataList, int page, int totalPage) {
		mCurPage = page;
		mTotalPage = totalPage;
		mUpdateTime.append(page, System.currentTimeMillis());
		if(page == 0) {
			RoomManchors.clear();
		}
		final int currentCount = page * PAGE_SIZE;
		if (RoomManchors.size() >= currentCount + dataList.size()) {
			for(int i = 0; i < dataList.size(); i++) {
				RoomManchors.set(currentCount + i, dataList.get(i));
			}
		} else {
			RoomManchors.addAll(dataList);
		}
		filterRoomRepeatedData();
	}
	protected void setDataLive(List dataList, int page, int totalPage) {
		mCurPage = page;
		mTotalPage = totalPage;
		mUpdateTime.append(page, System.currentTimeMillis());
		if(page == 0) {
			LivemAnchors.clear();
		}
		final int currentCount = page * PAGE_SIZE;
		if (LivemAnchors.size() >= currentCount + dataList.size()) {
			for(int i = 0; i < dataList.size(); i++) {
				LivemAnchors.set(currentCount + i, dataList.get(i));
			}
		} else {
			LivemAnchors.addAll(dataList);
		}
		filterRepeatedLiveData();
	}
	public List<HomeAnchor> getDatas() {
		return mAnchors;
	}

	// 移除重复的数据元素
	private void filterRepeatedData() {
		// Walks from the end so that removing index i does not shift entries still to be visited.
		// The copy nearest the end is kept. HomeAnchor and RoomModel ids share one set, and items
		// of other types are left alone. A non-numeric id throws NumberFormatException.
		HashSet<Long> mIdSet = new HashSet<Long>();
		for (int i = mAnchors.size() - 1; i >= 0; i--) {
			if (mAnchors.get(i) instanceof HomeAnchor) {
				HomeAnchor object = (HomeAnchor) mAnchors.get(i);
				if (mIdSet.contains(Long.parseLong(object.guagua_id))) {
					mAnchors.remove(i);
				} else {
					mIdSet.add(Long.parseLong(object.guagua_id));
				}
			}else if (mAnchors.get(i) instanceof RoomModel) {
				RoomModel object = (RoomModel) mAnchors.get(i);
				if (mIdSet.contains(Long.parseLong(object.uid))) {
					mAnchors.remove(i);
				} else {
					mIdSet.add(Long.parseLong(object.uid));
				}
			}

		}
	}
	private void filterRoomRepeatedData() {
		HashSet<Long> mIdSet = new HashSet<Long>();
		for (int i = RoomManchors.size() - 1; i >= 0; i--) {
			if (RoomManchors.get(i) instanceof HomeAnchor) {
				HomeAnchor object = (HomeAnchor) RoomManchors.get(i);
				if (mIdSet.contains(Long.parseLong(object.guagua_id))) {
					RoomManchors.remove(i);
				} else {
					mIdSet.add(Long.parseLong(object.guagua_id));
				}
			}else if (RoomManchors.get(i) instanceof RoomModel) {
				RoomModel object = (RoomModel) RoomManchors.get(i);
				if (mIdSet.contains(Long.parseLong(object.uid))) {
					RoomManchors.remove(i);
				} else {
					mIdSet.add(Long.parseLong(object.uid));
				}
			}

		}
	}
	private void filterRepeatedLiveData() {
		HashSet<Long> mIdSet = new HashSet<Long>();
		for (int i = LivemAnchors.size() - 1; i >= 0; i--) {
			if (LivemAnchors.get(i) instanceof HomeAnchor) {
				UserBean object = (UserBean) LivemAnchors.get(i);
				if (mIdSet.contains(Long.parseLong(object.guagua_id))) {
					LivemAnchors.remove(i);
				} else {
					mIdSet.add(Long.parseLong(object.guagua_id));
				}
			}else if (LivemAnchors.get(i) instanceof RoomModel) {
				UserBean object = (UserBean) LivemAnchors.get(i);
				if (mIdSet.contains(Long.parseLong(object.guagua_id))) {
					LivemAnchors.remove(i);
				} else {
					mIdSet.add(Long.parseLong(object.guagua_id));
				}
			}

		}
	}
	/**
	 * Maps visible positions to pages. For example, first 8 and last 23 give pages 0 and 2; only
	 * those two are refetched, and page 1 between them is not.
	 */
	public final void checkUpdate() {
		if (mLayoutManager != null) {
			LogUtils.d("HomeTabBaseFrameLayout", "checkUpdate");
			int first = mLayoutManager.findFirstVisibleItemPosition();
			int firstPage = first / PAGE_SIZE;
			checkUpdate(firstPage);
			int last = mLayoutManager.findLastVisibleItemPosition();
			int lastPage = last / PAGE_SIZE;
			if (lastPage != firstPage) {
				checkUpdate(lastPage);
			}
		}
	}

	/**
	 * Does nothing until at least one timestamp is recorded. After that, a page stamped less than
	 * VALID_TIME ago is left alone; any other is stamped with the current time and requested again.
	 */
	private void checkUpdate(int updatePage) {
		if(mUpdateTime != null) {
			if(mUpdateTime.size() == 0) {
				return;
			}
			Long updateTime = mUpdateTime.get(updatePage);
			if (updateTime != null && System.currentTimeMillis() - updateTime.longValue() < VALID_TIME) {
				return;
			}
			mUpdateTime.append(updatePage, System.currentTimeMillis());
			updateData(updatePage, true);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler fall through to its own handleMessage.
		return false;
	}

	@Override
	public void onRefresh() {
		updateData(0, false);
		mUpdateTime.append(0, System.currentTimeMillis());
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setRefreshing(false);
			}
		}, REFRESH_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with unregister on detach, so the bus lets a detached view go.
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}
}
