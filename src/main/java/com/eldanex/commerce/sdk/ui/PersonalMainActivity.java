/*
 * Shows the profile page of the signed-in user or of another user, whose id comes from the
 * launching intent. onCreate binds the views, then asks RoomRequest for the user's info and
 * balance. Replies come back as EventBus events on the main thread, and the @Subscribe handlers
 * fill the views from them. The handlers receive events only between onAttachedToWindow and
 * onDetachedFromWindow, which also set isAttach. initUserInfo has two roles: with no cached info
 * it sends a request, and once onEventOtherUserInfo has stored a reply it draws that reply. A
 * follow action triggers a reload of both the follow list and the follower list.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.AttentionFansListAdapter;
import com.eldanex.commerce.sdk.adapter.OnAttentionAnchorLinstener;
import com.eldanex.commerce.sdk.bean.ContributionRank;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.OtherFollowList;
import com.eldanex.commerce.sdk.bean.OtherFollowerList;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自己 和 他人 的 个人信息页面
 *
 */
public class PersonalMainActivity extends BaseFragmentActivity implements View.OnClickListener, OnAttentionAnchorLinstener {
	/**
	 * Log tag passed to every LogUtils.d call in this class.
	 */
	private static final String TAG = "PersonalMainActivity";
	/** 用户id */
	public static final String USER_ID = "userId";
	/** 关注and粉丝的切换 */
	private LinearLayout mAttentionLayout,mFanslayout;
	/** 头像布局 */
	private RelativeLayout mHeadLayout;
	/** 名称布局 */
	private LinearLayout mNameLayout;
	/** 贡献榜布局 */
	private RelativeLayout  mContributionLayout;
	/** 奇奇币布局 */
	private RelativeLayout mQiQiCoinLayout;
	/** 设置布局 */
	private RelativeLayout mSettingLayout;
	/** 头像SDV */
	private SimpleDraweeView mUserHeadSDV,mContributionHeadSDV1,mContributionHeadSDV2,mContributionHeadSDV3;
	/** 个人信息等级图片 */
	private ImageView mLevelLayout;
	/** 名称TV */
	private TextView mUserNameTV;
	/** ID号TV */
	private TextView mUserIdTV;
	/** 签名TV */
	private TextView mUserSignTV,mWeidu;
	/** 关注数TV */
	private TextView mFollowNumTV, mFollowerNumTV;
	/** 性别ib */
	private ImageButton mSexIB;
	/** 名称编辑ib */
	private ImageButton mNameEditIB;
	/** 私信布局 */
	private View mPrivateLayout;
	/** 头像layou，贡献榜的三个头像布局 */
	private RelativeLayout mContributionHeadLayout1,mContributionHeadLayout2,mContributionHeadLayout3,mContributionHeadEmptyLayout;
	/** 用于请求的接口 */
	private RoomRequest mRoomRequest;
	/** 用户信息 */
	private RoomUserInfo mUserInfo;
	/** 用户id */
	private int uid;
	/** 粉丝列表 */
	private RecyclerView mRecyclerView;
	/** 是否已附加到窗口 */
	private boolean isAttach =false;
	/**
	 * Cleared and refilled by each matching OtherFollowList event, so it always mirrors the latest
	 * reply rather than adding to earlier ones.
	 */
	private ArrayList<UserBean> mAttentionList = new ArrayList<UserBean>(); // 关注列表
	private ArrayList<UserBean> mFansList = new ArrayList<UserBean>(); // 粉丝列表
	/**
	 * One adapter serves both tabs; setAnchorList switches whether it shows mAttentionList or
	 * mFansList.
	 */
	private AttentionFansListAdapter mAttentionFansListAdapter;
	/**
	 * The list handlers compare this with ATTENTION_TAB_ID or FANS_TAB_ID to decide whether an
	 * incoming list is pushed into the adapter; the initial 0 selects the attention list.
	 */
	private int currentTabId = 0;// 0表示关注，1表示粉丝，默认关注ID
	/**
	 * Packed ARGB ints as Android colour APIs expect; the top byte is alpha, so the 0x66 values
	 * are partly transparent.
	 */
	public final static int COLOR_TEXT_NORMAL = 0xffffffff;    //tab正常状态下的颜色
	public final static int COLOR_TEXT_SELECTED = 0x66f92e3f;    //tab选中状态下的颜色
	public final static int COLOR_NUM_TEXT_NORMAL = 0x66ffffff;    //明星（关注、送礼榜、粉丝）数正常状态下的颜色
	public final static int COLOR_NUM_TEXT_SELECTED = 0xfff92e3f;    //明星（关注、送礼榜、粉丝）数选中状态下的颜色
	private static final int ATTENTION_TAB_ID = 0;       //默认关注ID
	private static final int FANS_TAB_ID = 1;       //粉丝ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_personal_main);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		// uid and mRoomRequest must be set before initView, because initView sends requests for
		// uid through mRoomRequest.
		Intent intent = getIntent();
		// The long extra is narrowed to int, and a missing extra gives 0; every later uid check
		// (event filtering, self checks) compares against this int.
		uid= (int) intent.getLongExtra(USER_ID, 0);// 用户ID
		mRoomRequest = new RoomRequest();
		initView();
	}

	/**
	 * 初始化View控件
	 */
	private void initView() {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC initView(),RUN...");
		// Each bound view that should react to taps gets this activity as its click listener, and
		// onClick tells them apart by identity.
		mHeadLayout = (RelativeLayout) findViewById(R.id.layout_personal_head);
		mHeadLayout.setOnClickListener(this);
		mNameLayout = (LinearLayout) findViewById(R.id.layout_personal_name);
		mNameLayout.setOnClickListener(this);
		mAttentionLayout = (LinearLayout) findViewById(R.id.layout_tabmain_personal_attention);	
		mAttentionLayout .setOnClickListener(this);
		mUserHeadSDV = (SimpleDraweeView) findViewById(R.id.sdv_personal_user_head);
		mUserHeadSDV.setOnClickListener(this);
		mUserNameTV = (TextView) findViewById(R.id.tv_personal_user_name);
		mUserIdTV = (TextView) findViewById(R.id.tv_personal_userid);
		mUserIdTV.setOnClickListener(this);
		mUserSignTV = (TextView) findViewById(R.id.tv_personal_user_sign);
		mUserSignTV.setOnClickListener(this);
		mFollowNumTV = (TextView) findViewById(R.id.tv_personal_follow_num);
		mFollowerNumTV = (TextView) findViewById(R.id.tv_personal_follower_num);
		mFanslayout = (LinearLayout) findViewById(R.id.layout_tabmain_personal_follow);
		mFanslayout.setOnClickListener(this);
		mSexIB = (ImageButton) findViewById(R.id.ib_personal_boy);
		mSexIB.setOnClickListener(this);
		mLevelLayout = (ImageView) findViewById(R.id.ib_personal_level);
		mLevelLayout.setOnClickListener(this);
		// mUserInfo is still null on this first call, so this only sends reqUserInfo; drawing
		// happens later, when onEventOtherUserInfo calls initUserInfo again.
		initUserInfo();
		// 得到用户数据
		mRoomRequest.reqUserBalance(uid);
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		LogUtils.d(TAG, "CLASS PersonalMainActivityFUNC initUserInfo(),RUN...");
		// A null mUserInfo means no reply has arrived yet, so the info is requested instead of
		// drawn.
		if (mUserInfo == null) {
			mRoomRequest.reqUserInfo(uid);
		} else {
			// The views are drawn only while the window is attached; otherwise the data waits in
			// mUserInfo and nothing is drawn on this call.
			if (isAttach) {
				// Guards against the views not being bound yet; in that case the method returns
				// without drawing.
				if (mUserHeadSDV == null || mUserNameTV == null || mUserSignTV == null) {
					return;
	         	}
				
				// face stays null for a user without a head image (see onEventOtherUserInfo)
				if (!TextUtils.isEmpty(mUserInfo.face)) {
					mUserHeadSDV.setImageURI(Uri.parse(mUserInfo.face));
				}
				// The id label is built by joining a fixed prefix with guagua_id.
				mUserIdTV.setText("可乐ID :" + mUserInfo.guagua_id);
				if (TextUtils.isEmpty(mUserInfo.guagua_name))
					mUserNameTV.setText(R.string.sdk_username_null);
				else
					mUserNameTV.setText(mUserInfo.guagua_name);
				if (!TextUtils.isEmpty(mUserInfo.signature)) {
					mUserSignTV.setText(mUserInfo.signature);
				} else {
					mUserSignTV.setText(R.string.sdk_sign_null);
				}
				// gender 0 selects the boy icon; any other value selects the girl icon.
				mSexIB.setBackgroundResource(mUserInfo.gender == 0 ? R.drawable.li_icon_personal_sex_boy : R.drawable.li_icon_personal_sex_girl);
				// The counts come from the info reply, e.g. follow_num 25300 shows as "2.5万"; the
				// list handlers later overwrite them with list sizes.
				mFollowNumTV.setText(getStringNumFormat(mUserInfo.follow_num));
				mFollowerNumTV.setText(getStringNumFormat(mUserInfo.fans_num));
			}
		}
	}

	/**
	 * 得到用户数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserBalance(UserBalance user) {
		// Failed replies are ignored. On success the level string is stored in the shared
		// LiveSDKManager singleton, so any code that reads user_leave sees it.
		if (user.isSuccess()) {
			LiveSDKManager.getInstance().user_leave = user.user_level;
			boolean isanchor = user.isanchor;
			// For anchors, levels "1" to "7" map to the matching star icon; any other value leaves
			// the image unchanged.
			if (isanchor) {
				switch (LiveSDKManager.getInstance().user_leave) {
				case "1":
					mLevelLayout.setImageResource(R.drawable.icon_emcee_star1);
					break;
				case "2":
					mLevelLayout.setImageResource(R.drawable.icon_emcee_star2);
					break;
				case "3":
					mLevelLayout.setImageResource(R.drawable.icon_emcee_star3);
					break;
				case "4":
					mLevelLayout.setImageResource(R.drawable.icon_emcee_star4);
					break;
				case "5":
					mLevelLayout.setImageResource(R.drawable.icon_emcee_star5);
					break;
				case "6":
					mLevelLayout.setImageResource(R.drawable.icon_emcee_star6);
					break;
				case "7":
					mLevelLayout.setImageResource(R.drawable.icon_emcee_star7);
					break;

				default:
					break;
				}
			} else {
				// For non-anchors, "0" and levels not listed, such as "3" to "5", leave the image
				// unchanged. A switch on a String needs user_level to be non-null.
				String user_leave = LiveSDKManager.getInstance().user_leave;
				switch (user_leave) {
				case "0":
					break;
				case "1":
					mLevelLayout.setImageResource(R.drawable.icon_yellow_vip);// 黄色
					break;
				case "2":
					mLevelLayout.setImageResource(R.drawable.icon_vip);
					break;
					
				case "6":
					mLevelLayout.setImageResource(R.drawable.icon_fushang);
					break;
				case "7":
					mLevelLayout.setImageResource(R.drawable.icon_daheng);
					break;
				case "8":
					mLevelLayout.setImageResource(R.drawable.icon_super_daheng);
					break;
				case "9":
					mLevelLayout.setImageResource(R.drawable.icon_caizhu);
					break;
				case "10":
					mLevelLayout.setImageResource(R.drawable.icon_super_caizhu);
					break;
				case "11":
					mLevelLayout.setImageResource(R.drawable.icon_super_fuwen);
					break;
				case "12":
					mLevelLayout.setImageResource(R.drawable.icon_shoufu);
					break;
				case "13":
					mLevelLayout.setImageResource(R.drawable.icon_zhizun);
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	protected boolean hasCustomTitle() {
		return false;
	}

	/**
	 * 把数量格式化为字符串，一万及以上用“万”表示
	 */
	private String getStringNumFormat(long num) {
		LogUtils.d(TAG, "CLASS PersonalMainActivityFUNC getStringNumFormat(),num" + num);
		String s;
		// Below ten thousand the number is printed as is, e.g. 9999 gives "9999".
		if (num < 10000) {
			s = "" + num;
		} else {
			// wan is the whole number of ten-thousands, e.g. 12345 / 10000 = 1.
			long wan = num / 10000;
			// qian is the thousands digit left after removing the ten-thousands, truncated and not
			// rounded: 12345 gives (12345 - 10000) / 1000 = 2, so "1.2万", and 19999 gives "1.9万".
			long qian = (num - wan * 10000) / 1000;
			s = wan + "." + qian + "万";
		}
		return s;
	}

	@Override
	public void onClick(View v) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onClick(),FUN...");
		// Tapping the attention or fans area does nothing until user info has loaded, because the
		// next screen is opened for mUserInfo.guagua_id.
		if (v.equals(mAttentionLayout)) {
			// 关注
			if (mUserInfo == null) return;
			Intent intent = new Intent(this, AttentionFansActivity.class);
			// open_flag 0 opens the attention view and 1 the fans view, the same values as
			// ATTENTION_TAB_ID and FANS_TAB_ID.
			intent.putExtra("open_flag", 0);
			intent.putExtra("Uid", mUserInfo.guagua_id);
			startActivity(intent);
		} else if (v.equals(mFanslayout)) {
			// 粉丝页
			if (mUserInfo == null) return;
			Intent intent = new Intent(this, AttentionFansActivity.class);
			intent.putExtra("open_flag", 1);
			intent.putExtra("Uid", mUserInfo.guagua_id);
			startActivity(intent);
		} else if (v.equals(mAttentionLayout)) {
			// 关注明星
			if (!Utils.isNetworkConnected(this)) {
				ToastUtils.showToast(this, R.string.live_net_error);
			} else {
				// 自己关注自己时提示
				if (uid == LiveSDKManager.getInstance().getUid())
					ToastUtils.showToast(this, "自己不能关注自己！");// 不弹对话框
				else
					mRoomRequest.reqFollow(uid);

			}
		} else if (v.equals(mUserHeadSDV)) {
			// Changing the head image needs a registered room callback, and the page must show the
			// signed-in user's own uid.
			if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
				// 只有用户ID是自己时，才能修改头像
				if (uid == LiveSDKManager.getInstance().getUid()) {
					LiveSDKManager.getInstance().getmRoomCallBack().openHeadModify();
				}
			}
		}
	}

	/** 关注结果 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollow(Follow follow) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventFollow(),RUN...");
		// On success a toast reports follow or unfollow from isFollow, then both lists for the
		// displayed uid are requested again so the counts shown update.
		if (follow.isSuccess()) {
			if(follow.isFollow){
				ToastUtils.showToast(this, "关注成功！");
			}else{
				ToastUtils.showToast(this, "取消关注成功！");
			}
			// Both list requests pass 0 and 100, and the handlers show the size of the returned
			// list as the count.
			mRoomRequest.reqOtherUserFollowList(uid,0,100);
			mRoomRequest.reqOtherUserFollowerList(uid,0,100);
		} else {
			// Error code 200300 makes the room callback run exitLogin, if a callback is
			// registered; any other error shows the server's message as a toast.
			if (follow.getErrorCodeID() == 200300){		
				if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
					LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
				}
			}
					
			else{
				ToastUtils.showToast(this, follow.getMessage());
			}
			
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollowState(FollowState follow) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventToBlack(),RUN...");
		if (follow.isSuccess()) {
			if (follow.uid == uid && follow.isFollow) {

			} 
		} 

	}
	

	/** 关注列表 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOtherFollowList(OtherFollowList list) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherFollowList(),uid:" + list.uid);
		// The bus is shared, so replies for other users are ignored; only a successful reply for
		// this page's uid updates state.
		if (list.isSuccess() && list.uid == uid) {
			if (list.list != null && list.list.size() > 0) {
				LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherFollowList(),有关注数据,size:" + list.list.size());
				// The follow count shown is the size of this list, not mUserInfo.follow_num.
				mAttentionList.clear();
				mAttentionList.addAll(list.list);
				   //关注数
                if (mFollowNumTV != null) {
                	mFollowNumTV.setText(getStringNumFormat(mAttentionList.size()));
                }
                // The adapter is refreshed only when the attention tab is current and an adapter
                // exists; otherwise only the list and the count change.
                if (currentTabId == ATTENTION_TAB_ID && mAttentionFansListAdapter != null) {
    				mAttentionFansListAdapter.setAnchorList(mAttentionList);
    				mAttentionFansListAdapter.notifyDataSetChanged();
    			}
			}
			else {
				LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherFollowList(),没有关注数");
				// A null or empty list clears the cache, so the count shows "0".
				mAttentionList.clear();
				//关注数
                if (mFollowNumTV != null) {
                	mFollowNumTV.setText(getStringNumFormat(mAttentionList.size()));
                }
                if (currentTabId == ATTENTION_TAB_ID && mAttentionFansListAdapter != null) {
    				mAttentionFansListAdapter.setAnchorList(mAttentionList);
    				mAttentionFansListAdapter.notifyDataSetChanged();
    			}
			}
		} else {
			LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherFollowList(),请求失败!");
		}

	}
	/**粉丝列表*/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOtherFollowerList(OtherFollowerList list) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherFollowerList(),uid:" + list.uid);
		// Follower replies follow the same rule: success for this uid only, otherwise just logged.
		if (list.isSuccess() && list.uid == uid) {
			if (list.list != null && list.list.size() > 0) {
				LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherFollowerList(),有关注数据,size:" + list.list.size());
				 //粉丝数
                if (mFollowNumTV != null) {
                	mFollowerNumTV.setText(getStringNumFormat(list.list.size()));
                }
				// The count is set before the list is replaced, from the same reply's size.
				mFansList.clear();
				mFansList.addAll(list.list);
				// The adapter is refreshed only when the fans tab is current.
				if (currentTabId == FANS_TAB_ID) {
    				mAttentionFansListAdapter.setAnchorList(mFansList);
    				mAttentionFansListAdapter.notifyDataSetChanged();
    			}
			}
			else {
				// A null or empty follower list clears the cache and shows a count of "0".
				mFansList.clear();
				  //粉丝数
                if (mFollowNumTV != null) {
                	mFollowerNumTV.setText(getStringNumFormat(mFansList.size()));
                }
                if (currentTabId == FANS_TAB_ID) {
    				mAttentionFansListAdapter.setAnchorList(mFansList);
    				mAttentionFansListAdapter.notifyDataSetChanged();
    			}
				LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventFollowerList(),没有关注数");
			}
		} else {
			LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventFollowerList(),请求失败!");
		}
	}
	
	/** 获取其他用户信息 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOtherUserInfo(RoomUserInfo user) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherUserInfo(),RUN...");
		// Failed replies are only logged, and successful replies for another uid are ignored.
		if (user.isSuccess()) {
			LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventOtherUserInfo(),SUCCESS");
			if (user.uid == uid) {
				// Each matching reply builds a new RoomUserInfo that replaces the old one, copying
				// only the fields this page uses.
				mUserInfo = new RoomUserInfo();
				mUserInfo.guagua_id = user.guagua_id;
				if (!TextUtils.isEmpty(user.headImgSmall))
					mUserInfo.headImgSmall = user.headImgSmall;
				if (!TextUtils.isEmpty(user.headImgMid)) {
					// face is set only from a non-empty mid-size image, so with no mid image face
					// stays null and initUserInfo leaves the head view unchanged.
					mUserInfo.headImgMid = user.headImgMid;
					mUserInfo.face = user.headImgMid;
				}
				if (!TextUtils.isEmpty(user.headImgBig))
					mUserInfo.headImgBig = user.headImgBig;
				mUserInfo.gender = user.gender;
				mUserInfo.room_id = user.room_id;
				mUserInfo.room_name = user.room_name;
				mUserInfo.coin = user.coin;// 更新奇奇币信息
				mUserInfo.user_level = user.user_level;
				mUserInfo.follow_num = user.follow_num;
				mUserInfo.fans_num = user.fans_num;
				mUserInfo.signature = user.signature;
				mUserInfo.province = user.province;
				mUserInfo.is_author = user.is_author;
				mUserInfo.guagua_name = user.guagua_name;
				
				// mUserInfo is now non-null, so this call takes the drawing branch.
				initUserInfo();

			}
		} else {
			LogUtils.d(TAG, "CLASS PersonalMainActivityFUNC onEventOtherUserInfo(),fail:" + user.getErrorObject().toString());
		}
	}
	/**
	 * Holds the last non-empty contribution rank; empty or failed events do not clear it.
	 */
	ArrayList<ContributionRank.RankBean> mRankList = new ArrayList<>();
	/**
	 * 贡献榜
     */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventContributionRank(ContributionRank rank) {
		// A failed reply is passed on as null, which leads to the placeholder branch; a successful
		// reply for another uid is ignored.
		if (rank.isSuccess()) {
			LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onEventContributionRank(),SUCCESS");
				if (rank.uid == uid ) {
					initContributionRank(rank.list);
				}
		} else {
			initContributionRank(null);
		}
	}

	private void initContributionRank(ArrayList<ContributionRank.RankBean> list) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC initContributionRank(),list:"+list);
		// One or two entries fill that many slots and put the empty image in the rest; only three
		// or more entries hide the empty layout. Entries beyond the third are kept but not shown.
		if (null != list && list.size() !=0) {
			mRankList.clear();;
			mRankList.addAll(list);
			if (mRankList.size() == 1) {
				mContributionHeadLayout1.setVisibility(View.VISIBLE);
				// headImgSmall is parsed directly into a Uri for the head view.
				mContributionHeadSDV1.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
				mContributionHeadSDV2.setImageResource(R.drawable.li_img_contribution_empty);
				mContributionHeadSDV3.setImageResource(R.drawable.li_img_contribution_empty);
			} else if (mRankList.size() == 2) {
				mContributionHeadLayout1.setVisibility(View.VISIBLE);
				mContributionHeadSDV1.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
				mContributionHeadLayout2.setVisibility(View.VISIBLE);
				mContributionHeadSDV2.setImageURI(Uri.parse(mRankList.get(1).headImgSmall));
				mContributionHeadSDV3.setImageResource(R.drawable.li_img_contribution_empty);
			} else if (mRankList.size() >= 3) {
				mContributionHeadLayout1.setVisibility(View.VISIBLE);
				mContributionHeadSDV1.setImageURI(Uri.parse(mRankList.get(0).headImgSmall));
				mContributionHeadLayout2.setVisibility(View.VISIBLE);
				mContributionHeadSDV2.setImageURI(Uri.parse(mRankList.get(1).headImgSmall));
				mContributionHeadLayout3.setVisibility(View.VISIBLE);
				mContributionHeadSDV3.setImageURI(Uri.parse(mRankList.get(2).headImgSmall));
				mContributionHeadEmptyLayout.setVisibility(View.GONE);
			}
		} else {
			// The placeholders are set only if no earlier rank is cached and the views are bound,
			// so a rank shown earlier stays on screen after a later empty or failed reply.
			if (mRankList.size() <=0 && mContributionHeadSDV1 != null) {
				mContributionHeadSDV1.setImageResource(R.drawable.li_img_contribution_empty);
				mContributionHeadSDV2.setImageResource(R.drawable.li_img_contribution_empty);
				mContributionHeadSDV3.setImageResource(R.drawable.li_img_contribution_empty);
			}
		}
	}

	@Override
	public void onResume() {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onResume()");
		super.onResume();
	}

	@Override
	public void onDetachedFromWindow() {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onDetach()");
		super.onDetachedFromWindow();
		// Clearing isAttach stops initUserInfo from drawing, and unregistering stops all
		// @Subscribe handlers until the window attaches again.
		isAttach = false;
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onAttachedToWindow() {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC onAttach()");
		super.onAttachedToWindow();
		// Setting isAttach and registering here lets replies that arrive from now on be drawn.
		isAttach = true;
		EventBusManager.getInstance().register(this);
	}

	/** 关注*/
	@Override
	public void checkedAnchor(boolean isOpen, long uid) {
		LogUtils.d(TAG, "CLASS PersonalMainActivity,FUNC checkedAnchor(),uid:"+uid+",isOpen:"+isOpen);
		// The uid parameter hides the field, so this follows the user from the list item. The
		// reply goes to onEventFollow, which reloads the lists for this page's uid.
		mRoomRequest.reqFollow(uid);
	}

	/**
	 * Item clicks from the adapter are not acted on.
	 */
	@Override
	public void itemClick() {
		
	}

}
