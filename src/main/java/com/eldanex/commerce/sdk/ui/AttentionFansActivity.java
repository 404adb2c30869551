/*
 * Shows one user's follow list or follower list and lets the viewer follow or unfollow its
 * entries. onCreate reads the user id and open flag from the intent and sends the matching
 * RoomRequest. initView binds the adapter to the shared mAttentionList. Results return as EventBus
 * events, delivered on the main thread while the activity is attached. FollowList and FollowerList
 * events refill the list, and a Follow event updates one entry's fwstate at the adapter's recorded
 * position. tv_follow serves as both the empty or error message and a retry button that sends the
 * same request again.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.AttentionFansListAdapter;
import com.eldanex.commerce.sdk.adapter.OnAttentionAnchorLinstener;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowList;
import com.eldanex.commerce.sdk.bean.FollowerList;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFansActivity extends BaseFragmentActivity implements OnAttentionAnchorLinstener, View.OnClickListener {
	private static final String TAG = "AttentionFansActivity";
	private ListEmptyView mEmptyLEV;

	private RecyclerView mAllListRV;
	private LinearLayoutManager mLinearlayoutManager;
	/**
	 * The same list instance is handed to the adapter, and the event handlers clear and refill it
	 * in place. setFollowState indexes into it with the adapter's position, so its order must
	 * match what the adapter shows.
	 */
	private ArrayList<UserBean> mAttentionList = new ArrayList<UserBean>();
	private AttentionFansListAdapter mAttentionFansListAdapter;
	private RoomRequest mRoomRequest;
	/**
	 * Set once in onCreate; onClick reads it to choose which request a retry sends.
	 */
	private int opentag = 0; //0为关注,1为粉丝
	//userId
	private String userId;
	public static final String OPEN_FLAG = "open_flag";

	private TextView tv_follow;

	public static final int ATTENTION = 0;
	public static final int FANS = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_attention);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		mRoomRequest = new RoomRequest();
		Intent intent = getIntent();

		// A missing "Uid" extra gives 0, so userId becomes "0" and the request goes out for that
		// id.
		long lUserId = intent.getLongExtra("Uid", 0);
		userId = String.valueOf(lUserId);

		// Any nonzero OPEN_FLAG selects the follower list, and an absent or 0 flag selects the
		// follow list. For example, passing FANS (1) sets the title to 粉丝 and calls
		// reqUserFollowerList(userId, "1").
		if(intent != null && intent.getIntExtra(OPEN_FLAG,0) != 0){
			opentag = 1;
			opentag = 1;
			setTitle("粉丝");
			mRoomRequest.reqUserFollowerList(userId, "1");
		}else{
			opentag = 0;
			setTitle("关注");
			mRoomRequest.reqUserFollowList(userId, "1", "", "2");
		}
		// The request is already sent here; mAttentionList stays empty until a list event refills
		// it.
		initView();
	}

	private void initView() {
		mAllListRV = (RecyclerView) findViewById(R.id.rv_attention_list);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		mLinearlayoutManager = new MyLinearLayoutManager(this);
		mAllListRV.setLayoutManager(mLinearlayoutManager);
		mAttentionFansListAdapter = new AttentionFansListAdapter(this, this);
		mAttentionFansListAdapter.setAnchorList(mAttentionList);
		mAllListRV.setAdapter(mAttentionFansListAdapter);
		mAttentionFansListAdapter.notifyDataSetChanged();

		tv_follow.setOnClickListener(this);
	}



	@Override
	public void itemClick() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(opentag == ATTENTION){

		}else{

		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows window attachment, so events posted while the activity is not
		// registered do not reach these handlers.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * Handles the result of the reqFollow call made in checkedAnchor. On success it sets fwstate
	 * for the entry at the adapter's mPosition (1 followed, 0 not) and redraws. Error code 200300
	 * calls the room callback's exitLogin, when one exists, and shows no toast. Any other failure
	 * shows the failure toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollow(Follow follow) {
		if (follow.isSuccess()) {
			if (follow.isFollow) {
				int mPosition = mAttentionFansListAdapter.mPosition;
				setFollowState(follow.isFollow, mPosition);
				mAttentionFansListAdapter.notifyDataSetChanged();
				ToastUtils.showToast(AttentionFansActivity.this, R.string.li_follow_success);
			} else {
				 ToastUtils.showToast(AttentionFansActivity.this, R.string.li_follow_cancel);
				int mPosition = mAttentionFansListAdapter.mPosition;
				setFollowState(follow.isFollow, mPosition);
				mAttentionFansListAdapter.notifyDataSetChanged();
			}
		} else {
			if(follow.getErrorCodeID() == 200300){
				//没有登录
				if(LiveSDKManager.getInstance().getmRoomCallBack()!=null){
					LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
				}
				return;
			}
			ToastUtils.showToast(AttentionFansActivity.this, R.string.li_follow_fail);
		}
	}

	/**
	 * Maps isFollow to fwstate 1 or 0. The position comes from the adapter, so it must lie within
	 * mAttentionList's current size.
	 */
	private void setFollowState(boolean isFollow, int position) {
		UserBean UserBean = mAttentionList.get(position);
		if (!isFollow) {
			UserBean.fwstate = 0;
		} else if (isFollow) {
			UserBean.fwstate = 1;
		}
	}

	/**
	 * A successful non-empty result replaces the whole list. A successful empty result only shows
	 * tv_follow and leaves older entries in place. On failure, a network toast appears when the
	 * device is offline or the error code is 2, and tv_follow appears only if nothing is listed
	 * yet.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollowList(FollowList followList) {
		LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList()," + "RUN...");
		if (followList.isSuccess()) {
			if (followList.list != null && followList.list.size() > 0) {
					LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList()," + "有关注数据,size:" + followList.list.size());
					mAttentionList.clear();
					mAttentionList.addAll(followList.list);
					mAttentionFansListAdapter.setAnchorList(mAttentionList);
					mAttentionFansListAdapter.notifyDataSetChanged();
			} else {
				LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList()," + "没有关注数");
				tv_follow.setVisibility(View.VISIBLE);
			}
		} else {
			if (!Utils.isNetworkConnected(AttentionFansActivity.this) || followList.getErrorCodeID() == 2) {
				ToastUtils.showToast(AttentionFansActivity.this, " 您的网络不给力，请重试！");
			}
			if (mAttentionList == null || mAttentionList.size() == 0) {
				tv_follow.setVisibility(View.VISIBLE);
			}
			LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowList()," + "请求失败!");
		}
	}

	@Override
	public void checkedAnchor(boolean isOpen, long uid) {
		LogUtils.d(TAG,"CLASS "+TAG + ",FUNC checkedAnchor()" + ",uid:" + uid + ",isOpen:" + isOpen);
		if(uid > 0){
			mRoomRequest.reqFollow(uid);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowerList(FollowerList followerList) {
		LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList()," + "RUN...");
		if (followerList.isSuccess()) {
			if (followerList.list != null && followerList.list.size() > 0) {
					LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList()," + "有关注数据,size:" + followerList.list.size());
					mAttentionList.clear();
					mAttentionList.addAll(followerList.list);
					mAttentionFansListAdapter.setAnchorList(mAttentionList);
					mAttentionFansListAdapter.notifyDataSetChanged();
			} else {
				LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList()," + "没有关注数");
				tv_follow.setVisibility(View.VISIBLE);
				tv_follow.setText("你还没有任何粉丝哦!");
			}
		} else {
			if (!Utils.isNetworkConnected(AttentionFansActivity.this) || followerList.getErrorCodeID() == 2) {
				ToastUtils.showToast(AttentionFansActivity.this, "您的网络不给力，请重试！");
			}
			if (mAttentionList == null || mAttentionList.size() == 0) {
				tv_follow.setVisibility(View.VISIBLE);
				tv_follow.setText("你还没有任何粉丝哦!");
			}
			LogUtils.d(TAG, "CLASS " + TAG + ",FUNC onEventFollowerList()," + "请求失败!");
		}
    }
	@Override
	public void onLeftBtnClick(View v) {
		super.onLeftBtnClick(v);
	}

	@Override
	public void onClick(View v) {
		// Tapping tv_follow hides it and resends the request that matches opentag, with the same
		// arguments onCreate used.
		int id = v.getId();
		if (id == R.id.tv_follow) {
			if(opentag == ATTENTION){
				tv_follow.setVisibility(View.GONE);
				mRoomRequest.reqUserFollowList(""+userId, "1", "", "2");
			}else{
				tv_follow.setVisibility(View.GONE);
				mRoomRequest.reqUserFollowerList(""+userId,"1");
			}
		}
	}
}
