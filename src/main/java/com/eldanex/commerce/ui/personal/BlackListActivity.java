/*
 * Lists the user's blacklisted anchors and opens an anchor's profile when one is tapped. The list
 * request is sent from initView, from onResume and from a tap on the empty view, each time with
 * the arguments 0 and 100. Its reply, a BlackList event, either refills mBlackList, which the
 * adapter shares, or switches the empty view to an error state. EventBus delivery follows the
 * window: the activity registers when it is attached and unregisters when it is detached. A
 * ToBlack reply shows its message, and one specific error code asks the room callback to log out.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.BlackListAdapter;
import com.eldanex.commerce.bean.BlackList;
import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.ToBlack;
import com.eldanex.commerce.sdk.ui.ListEmptyView;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 黑名单管理列表（显示黑名单列表、点击已拉黑主播去个人资料页面；点击空白区域重新加载）
 */
public class BlackListActivity extends LiveBaseFragmentActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener {
	private static final String TAG = "BlackListActivity";

	/**
	 * Backing list shared with BlackListAdapter, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HomeAnchor> mBlackList = new ArrayList<HomeAnchor>();
	private BlackListAdapter mBlackListAdapter;
	private ListEmptyView mEmptyLEV;
	private ListView mListView;
	private HomeRequest mHomeRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_black_list);
		setTitle("黑名单");
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		mHomeRequest = new HomeRequest();
		initView();
	}

	private void initView(){
		// The loading animation shown next is dismissed by onEventBlackList on both success and
		// failure.
		mHomeRequest.reqBlackList(0, 100);
		showAnimLoading();
		mListView = (ListView) findViewById(R.id.lv_black_list);
		mBlackListAdapter = new BlackListAdapter(this, mBlackList);
		mListView.setAdapter(mBlackListAdapter);
		mListView.setOnItemClickListener(this);
		
		mEmptyLEV = (ListEmptyView) findViewById(R.id.lev_black_empty);
		mEmptyLEV.setOnClickListener(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBlackList(BlackList blackList) {
		dismissAnimLoading();
		if (blackList.isSuccess()) {
			LogUtils.d(TAG, "CLASS BlackListActivity,FUNC onEventBlackList(),SUCCESS");
			mEmptyLEV.setVisibility(View.GONE);
			// Cleared and refilled rather than reassigned, because the adapter holds this same
			// list object.
			mBlackList.clear();
			mBlackList.addAll(blackList.list);
			mBlackListAdapter.notifyDataSetChanged();
			// An empty successful result shows the empty view with error type 7 instead of a blank
			// list.
			if (mBlackList.size() == 0) {
				mEmptyLEV.setErrorType(7);
				mEmptyLEV.setVisibility(View.VISIBLE);
			}
		} else {
			// With a connection and an error code other than 2, the empty view uses type 2; with
			// no connection or code 2, a network toast appears and type 1 is used.
			if (Utils.isNetworkConnected(this)
					&& blackList.getErrorCodeID() != 2) {
				mEmptyLEV.setErrorType(2);
			} else {
				ToastUtils.showToast(this,
						R.string.net_cut_error);
				mEmptyLEV.setErrorType(1);
			}
			mEmptyLEV.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventToBlack(ToBlack toBlack) {
		if (toBlack.isSuccess()) {
			LogUtils.d(TAG, "CLASS BlackListActivity,FUNC onEventToBlack(),SUCCESS");
			ToastUtils.showToast(this, toBlack.msg);
		}else{
			// Only error code 200300 triggers exitLogin, and only when a room callback is set;
			// other failures are ignored.
			if (toBlack.getErrorCodeID()==200300) {
				if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
					LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
				}
			}
			
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows the window rather than onCreate and onDestroy, so events that
		// arrive while the activity is detached do not reach it.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 黑名单列表跳转主播的个人详情页
		HomeAnchor bean = mBlackList.get(position);
		// position indexes mBlackList directly, which lines up because the adapter is built on
		// this same list.
		Intent intent = new Intent(this, PersonalMainActivity.class);
		intent.putExtra("userId", bean.guagua_id);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list each time the activity returns, for example after a profile was
		// viewed; on first start this follows the request from initView.
		mHomeRequest.reqBlackList(0, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lev_black_empty:
			// Retry is refused while offline with a toast, and the empty view stays visible.
			if (!Utils.isNetworkConnected(this)) {
				ToastUtils.showToast(this, R.string.net_cut_error);
			} else {
				mEmptyLEV.setVisibility(View.GONE);
				mHomeRequest.reqBlackList(0, 100);
				showAnimLoading();
			}
			break;
		}

	}

}
