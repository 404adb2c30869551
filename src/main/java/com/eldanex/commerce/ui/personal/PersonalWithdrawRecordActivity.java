/*
 * Lists withdrawal records with pull-to-refresh and load-more on scroll. Paging is by size: each
 * request asks for the first mCurPage × 20 records, and each reply replaces what is shown. Replies
 * come through the event bus. A successful reply advances mCurPage and stores whether it was the
 * last page. The scroll listener asks for more only when scrolling stops on the last row and more
 * pages remain.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WithdrawDetailListResolve;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalWithdrawRecordActivity extends LiveBaseFragmentActivity implements
	PullToRefreshView.OnRefreshListener {

    private static final String TITLE = "提现记录";
    /**
     * The refresh spinner is hidden after this fixed time in milliseconds, whether or not the
     * reply has come.
     */
    public static final int REFRESH_DELAY = 2000;

    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecordRecyclerView;
    private WithdrawRecordAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<WithdrawDetailListResolve.Record> mRecordList;
    private BillingRequest mBillingRequest;
    /**
     * The page the next request fetches; the request size is mCurPage × 20. Example: the first
     * reply moves it from 1 to 2. Scrolling to the end then asks for 40 records, and that reply
     * shows all 40 and moves it to 3.
     */
    public int mCurPage;
    public boolean mIsLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        setContentView(R.layout.li_activity_personal_withdraw_record);
        setTitle(TITLE);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mRecordRecyclerView = (RecyclerView) findViewById(R.id.withdraw_record_recycler_view);
        mPullToRefreshView.setOnRefreshListener(this);
        mLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecordRecyclerView.setLayoutManager(mLayoutManager);
        mRecordRecyclerView.addOnScrollListener(mOnScrollListener);
        mBillingRequest = new BillingRequest();
        // The first request asks for 20 records. mCurPage 1 makes its reply build a new adapter.
        mBillingRequest.reqWithdrawDetailList(20);
        mCurPage = 1;
        showAnimLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWithdrawDetailList(WithdrawDetailListResolve detailListResolve) {
    	dismissAnimLoading();
        if (detailListResolve.isSuccess()) {
        	// Page 1, including after pull-to-refresh, replaces both the list and the adapter.
        	// Later replies hold every record up to the larger size and replace the rows of the
        	// same list object the adapter holds.
        	if (mCurPage == 1) {
        		mRecordList = detailListResolve.recordList;
		        mAdapter = new WithdrawRecordAdapter(mRecordList);
		        mRecordRecyclerView.setAdapter(mAdapter);
        	} else {
        		mRecordList.clear();
        		mRecordList.addAll(detailListResolve.recordList);
        		mAdapter.notifyDataSetChanged();
        	}
	    	// Advanced only on success. After a failure the count is unchanged, so the next scroll
	    	// to the end asks for the same size again.
	    	mCurPage++;
	    	mIsLastPage = detailListResolve.isLastPage;
        } else {
        	// A failed reply keeps the current list and only shows the server's message.
        	ToastUtils.showToast(this, detailListResolve.getMessage());
        }
    }
    
    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Returns -1 when no rows are shown. An empty list also gives size - 1 = -1, so
                // the test below matches and more records are requested.
                int pos = mLayoutManager.findLastVisibleItemPosition();
                // mRecordList is null until the first successful reply, so no load-more happens
                // before it.
                if (mRecordList != null && !mIsLastPage && pos == (mRecordList.size() - 1)) {  
		        	   mBillingRequest.reqWithdrawDetailList(mCurPage * 20);
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        mBillingRequest.reqWithdrawDetailList(20);
        mCurPage  = 1;
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.setRefreshing(false);
            }
        }, REFRESH_DELAY);
    }

    /**
     * Holds the same list object the activity replaces or refills. It draws one row per record.
     */
    private static class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.ViewHolder> {

        private ArrayList<WithdrawDetailListResolve.Record> mRecordList;

        public WithdrawRecordAdapter(ArrayList<WithdrawDetailListResolve.Record> recordList) {
            mRecordList = recordList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_withdraw_record_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WithdrawDetailListResolve.Record record = mRecordList.get(position);
            holder.bindData(record);
        }

        @Override
        public int getItemCount() {
            // A reply whose record list is null gives zero rows.
            if (mRecordList != null)
                return mRecordList.size();
            return 0;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvRmbAmt;
            private TextView tvDate;
            private TextView tvState;

            public ViewHolder(View itemView) {
                super(itemView);
                tvRmbAmt = (TextView) itemView.findViewById(R.id.tv_withdraw_rmb_amt);
                tvDate = (TextView) itemView.findViewById(R.id.tv_withdraw_date);
                tvState = (TextView) itemView.findViewById(R.id.tv_withdraw_state);
            }

            public void bindData(WithdrawDetailListResolve.Record record) {
                tvRmbAmt.setText(record.rmbAmount);
                tvDate.setText(record.date);
                // The raw state value is turned into display text by the static helper.
                tvState.setText(WithdrawDetailListResolve.convertStateStr(record.state));
            }

        }
    }

}
