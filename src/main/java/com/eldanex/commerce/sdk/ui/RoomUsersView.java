/*
 * Shows the live room's header: the host's avatar and name, follow and unfollow buttons, a
 * horizontal strip of member avatars with a member count, and a close button. Data arrives two
 * ways. EventBus events carry follow results, follow state and room user info, which update the
 * buttons and cache the host's profile. A Handler re-reads the member list from LiveRoomManager
 * every ten seconds. Attaching the view registers it for events and starts that loop, and
 * detaching unregisters it and drops pending messages, so none of this runs while the view is
 * detached. Clicks open profile dialogs, send follow requests, post a close event or ask the SDK
 * callback to open the contribution rank.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GImageButton;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.RoomUserAdapter;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.RoomManager;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_USER_INFO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * @Description 直播间麦序头像列表
 */
public class RoomUsersView extends FrameLayout implements Handler.Callback, View.OnClickListener {

	/** 刷新自己关注状态 */
	private static final int WHAT_REFRESH_FOLLOW = 2;

	/** 刷新麦序状态 */
	private static final int WHAT_REFRESH_USERS = 1;
	/** 更新麦序间隔时间 */
	private static final int DURATION_REFRESH_USERS = 10 * 1000;
	/** 关注状态清除时间 */
	private static final int FOLLOW_CLEAR_TIME = 5000;

	/**
	 * Bound to the thread that builds the view. It delivers WHAT_REFRESH_USERS to handleMessage,
	 * which re-posts the message each time and so forms the periodic refresh loop.
	 */
	private Handler mHandler;
	/** 2-4个汉字 */
	private final int nameSize = 8;
	private RoomRequest mRoomRequest;
	/** 房主图像 */
	private SimpleDraweeView mAnchorHeadImg;
	/** 房主姓名 */
	private TextView mUserNameTxt;
	/** 房间人数 */
	private TextView mUserNumTxt;
	private RecyclerView mUsersRecyclerView;
	private GImageButton mFollowBtn;
	private GImageButton mCancelFollow;
	private GImageButton mCloseRoomBtn;

	private RoomUserAdapter mRoomUserAdapter;
	/** 麦序头像 */
	private List<RoomUser> mUserInfos;
	private LinearLayoutManager mUsersRecyclerViewLayoutManager;

	/**
	 * The current user's follow state toward the host. It is seeded by the constructor and
	 * overwritten only by successful Follow events; on a failed request it still holds the state
	 * from before the request, which picks the failure toast.
	 */
	private boolean mIsFollowed;
	private String mAnchorHead;
	private String mAnchorName;
	/**
	 * Host profile cached from a matching RoomUserInfo event. While it is null, refreshUsers keeps
	 * re-requesting it and falls back to the constructor's name and avatar.
	 */
	private RoomUserInfo mAnchorRoomInfo;
	/** 房主Id */
	private long mAnchorId;
	/** 房间管理调用部分方法 */
	private RoomManager mRoomManager;
	/** 直播间成员列表 */
	private ArrayList<STRU_RLSP_SVR_USER_INFO> mUserList;

	/**
	 * Requests the host's room info right away. The reply comes back as a RoomUserInfo event,
	 * which the view receives only after onAttachedToWindow registers it with the bus.
	 */
	public RoomUsersView(Context context, long anchorId, String anchorName, String anchorHead, boolean isFollowed, List<RoomUser> userInfos,
			RoomManager roomManager) {
		super(context);
		mAnchorId = anchorId;
		mAnchorName = anchorName;
		mAnchorHead = anchorHead;
		mIsFollowed = isFollowed;
		mUserInfos = userInfos;
		mHandler = new Handler(this);
		mRoomRequest = new RoomRequest();
		LayoutInflater.from(context).inflate(R.layout.li_layout_room_users, this, true);
		mAnchorHeadImg = (SimpleDraweeView) findViewById(R.id.li_img_room_creator);
		mUserNameTxt = (TextView) findViewById(R.id.li_txt_user_name);
		mUserNumTxt = (TextView) findViewById(R.id.li_txt_usernum);
		mUsersRecyclerView = (RecyclerView) findViewById(R.id.li_listview_users);
		mFollowBtn = (GImageButton) findViewById(R.id.li_btn_follow);
		mCancelFollow = (GImageButton) findViewById(R.id.li_btn_cancel_follow);
		mCloseRoomBtn = (GImageButton) findViewById(R.id.li_btn_room_close);
		mUsersRecyclerView.setLayoutManager(new MyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		mRoomRequest.reqRoomUserInfo(mAnchorId);
		if (!TextUtils.isEmpty(mAnchorName)) {
			mUserNameTxt.setText(mAnchorName);
		}
		if (!TextUtils.isEmpty(mAnchorHead)) {
			mAnchorHeadImg.setImageURI(Uri.parse(mAnchorHead));
		}
		findViewById(R.id.li_room_usernum_container).setOnClickListener(this);
		findViewById(R.id.li_room_layout_gxb).setOnClickListener(this);
		mFollowBtn.setOnClickListener(this);
		mCancelFollow.setOnClickListener(this);
		mCloseRoomBtn.setOnClickListener(this);
		mRoomUserAdapter = new RoomUserAdapter(userInfos, roomManager, getContext());
		mUsersRecyclerView.setAdapter(mRoomUserAdapter);
		// This second horizontal layout manager replaces the one set earlier and is the one kept
		// in a field.
		mUsersRecyclerViewLayoutManager = new MyLinearLayoutManager(getContext());
		mUsersRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mUsersRecyclerView.setLayoutManager(mUsersRecyclerViewLayoutManager);
		mUsersRecyclerView.setLayoutFrozen(false);
		// Only the follow button is hidden here; the unfollow button keeps its layout visibility
		// until a follow event arrives.
		if (mIsFollowed) {
			hideFollowBtn();
		}
		mRoomManager = roomManager;
	}
/**隐藏关注按钮*/
	public void hideFollowBtn() {
		mFollowBtn.setVisibility(View.GONE);
	}
	public void hideCancelFollowBtn() {
		mCancelFollow.setVisibility(View.GONE);
	}

	/**
	 * The button stays hidden when the host is the logged-in user, so nobody is offered to follow
	 * themselves.
	 */
	public void showFollowBtn() {
		/**不可关注自己*/
		if (mAnchorId != LiveSDKManager.getInstance().getUid()) {
			mFollowBtn.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	// EventBus监听是否关注成功
	public void onEventFollow(Follow follow) {
		if (follow.guagua_id.equals(String.valueOf(mAnchorId))) {
			if (follow.isSuccess()) {
				mIsFollowed = follow.isFollow;
				if (follow.isFollow) {// 关注
					ToastUtils.showToast(getContext(), R.string.li_follow_success);
					mFollowBtn.setVisibility(View.GONE);
					mCancelFollow.setVisibility(VISIBLE);
				} else {
					ToastUtils.showToast(getContext(), R.string.li_follow_cancel);
					mFollowBtn.setVisibility(View.VISIBLE);
					mCancelFollow.setVisibility(View.GONE);
				}
			} else {
				//未登录
				if (follow.getErrorCodeID() == 200300) {
					if (LiveSDKManager.getInstance().getmRoomCallBack() != null)
						LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
				} else {
					if (mIsFollowed){	
						ToastUtils.showToast(getContext(), R.string.li_follow_cancel_fail);
					}else {
						ToastUtils.showToast(getContext(), R.string.li_follow_fail);		
					}
				}
			}
		}
	}
/**是否显示已关注按钮*/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIsFollow(FollowState followState) {
		if (followState.uid == mAnchorId && followState.isSuccess()) {// 查询是否同一个人
			if (followState.fwstate == 1 || followState.fwstate == 3) {// 已关注
				mFollowBtn.setVisibility(View.GONE);
				mCancelFollow.setVisibility(View.VISIBLE);
			}else if (followState.fwstate == 0) {// 未关注，显示关注按钮
				mFollowBtn.setVisibility(View.VISIBLE);
				mCancelFollow.setVisibility(View.GONE);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserInfo(RoomUserInfo userInfo) {
		if (userInfo.isSuccess()) {
			if (userInfo.guagua_id == mAnchorId) {
				mAnchorRoomInfo = userInfo;
			}
			if (mRoomUserAdapter.type == 1) {
				if (userInfo.guagua_id == LiveSDKManager.getInstance().getUid()) {
					RoomMyInfoDialog roomMyinfoDialog = new RoomMyInfoDialog(getContext(), mRoomManager);
					roomMyinfoDialog.setRoomUserInfo(userInfo);
					roomMyinfoDialog.show();
				} else {
					RoomUserInfoDialog roomUserInfoDialog = new RoomUserInfoDialog(getContext(), mRoomManager);
					roomUserInfoDialog.setRoomUserInfo(userInfo);
					roomUserInfoDialog.show();
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusManager.getInstance().register(this);
		// The first refresh runs ten seconds after attaching, not immediately.
		mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_USERS, DURATION_REFRESH_USERS);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
		// Removing every message stops the refresh loop, which would otherwise keep re-posting
		// itself after the view leaves the window.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Pulls the current members from LiveRoomManager, takes the host out, and redraws the header,
	 * the strip and the count. If the manager returns null, nothing on screen changes.
	 */
	public void refreshUsers() {
		// 刷新麦序成员
		/* 从管理员获取当前麦序成员 */
		mUserInfos = LiveRoomManager.getInstance().getUserList();
		RoomUser broadcaster = LiveRoomManager.getInstance().getUser(mAnchorId);
		if (mUserInfos != null) {
			// The host already appears in the header, so removing the host keeps the strip and the
			// count to the other members. For example, a list of 5 that includes the host shows 4.
			if (broadcaster != null && mUserInfos.contains(broadcaster)) {
				mUserInfos.remove(broadcaster);
			}
			/* 设置房主信息及关注按钮 */
			if (mAnchorRoomInfo != null) {
				mAnchorHeadImg.setImageURI(Uri.parse(mAnchorRoomInfo.headImgSmall));
				if (!TextUtils.isEmpty(mAnchorRoomInfo.nickname)) {
					mUserNameTxt.setText(Utils.subStr(mAnchorRoomInfo.nickname, nameSize));
				}
				// Hides follow when the user is viewing their own room, matching the rule in
				// showFollowBtn.
				if (mAnchorId == LiveSDKManager.getInstance().getUid()) {
					mFollowBtn.setVisibility(View.GONE);
				}
			} else {
				/* 请求服务器拿到房主状态 */
				mRoomRequest.reqRoomUserInfo(mAnchorId);
				if (!TextUtils.isEmpty(mAnchorName)) {
					mUserNameTxt.setText(mAnchorName);
				}
				if (!TextUtils.isEmpty(mAnchorHead)) {
					mAnchorHeadImg.setImageURI(Uri.parse(mAnchorHead));
				}
			}
			if (mUserInfos == null && mRoomUserAdapter==null) {
				 mUserInfos = new ArrayList<RoomUser>();
				 mRoomUserAdapter = new RoomUserAdapter(mUserInfos, mRoomManager, getContext());
				 mUsersRecyclerView.setAdapter(mRoomUserAdapter);
			}else if (mRoomUserAdapter==null) {
				mRoomUserAdapter = new RoomUserAdapter(mUserInfos, mRoomManager, getContext());
				mUsersRecyclerView.setAdapter(mRoomUserAdapter);
			}
			// Redraws from whatever list the adapter holds; the count below is taken from
			// mUserInfos after the host was removed.
			mRoomUserAdapter.notifyDataSetChanged();
			mUserNumTxt.setText(getContext().getString(R.string.sdk_room_usernum, mUserInfos.size()));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_REFRESH_USERS:
			refreshUsers();
			// Scheduling after each refresh keeps a ten-second gap between refreshes for as long
			// as the view stays attached.
			mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_USERS, DURATION_REFRESH_USERS);
			break;
		case WHAT_REFRESH_FOLLOW:
			if (mIsFollowed) {
				hideFollowBtn();
			} else {
				showFollowBtn();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		List<RoomUser> userList = LiveRoomManager.getInstance().getUserList();
		for (int i = 0; userList != null && i < userList.size(); i++) {
			long uid = userList.get(i).uid;
			if (String.valueOf(uid).equals(LiveSDKManager.getInstance().getUid())) {
			}
		}
		// The member-count area opens the host's profile with the cached mAnchorRoomInfo, which
		// stays null until the host reply has arrived.
		int id = v.getId();
		if (id == R.id.li_room_usernum_container) {
			if (mAnchorId == LiveSDKManager.getInstance().getUid()) {
				RoomMyInfoDialog roomMyinfoDialog = new RoomMyInfoDialog(v.getContext(), mRoomManager);
				roomMyinfoDialog.setRoomUserInfo(mAnchorRoomInfo);
				roomMyinfoDialog.show();
			} else {
				RoomUserInfoDialog roomUserInfoDialog = new RoomUserInfoDialog(v.getContext(), mRoomManager);
				roomUserInfoDialog.setRoomUserInfo(mAnchorRoomInfo);
				roomUserInfoDialog.show();
			}
		} else if (id == R.id.li_btn_follow) {
			// A request is sent only for a positive host id. The button swap waits for the Follow
			// event; the refreshUsers call here only redraws the header and list.
			if (mAnchorId > 0) {
				mRoomRequest.reqFollow(mAnchorId);
				refreshUsers();
				
			}
		} else if (id == R.id.li_btn_cancel_follow) {
			if (mAnchorId > 0) {
				mRoomRequest.cancelFollow(mAnchorId);
				refreshUsers();
			}
		} else if (id == R.id.li_btn_room_close) {
			// Closing is left to whoever listens for RoomEvent.Close on the bus; this view does
			// not remove itself.
			EventBusManager.getInstance().post(new RoomEvent.Close());
		} else if (id == R.id.li_room_layout_gxb) {
			if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
				LiveSDKManager.getInstance().getmRoomCallBack().openContributionRank(mAnchorId);
			}
		}

	}
}
