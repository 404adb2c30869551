package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.HomePagerAdapter;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts four tab layouts in a ViewPager. The POS_* values index mVPList, mTabList and mTabDotList,
 * so all three must be filled in the same order.
 */
public class HomeTabFragment extends LifeControlFragment implements HomeTabAbility, View.OnClickListener, ViewPager.OnPageChangeListener, AttentionLayout.OnSelectedHomeTABListener, Handler.Callback {
	private static final String TAG = "HomeTabFragment";
	public static final int POS_ATTENTION = 0;
	public static final int POS_ROOM = 1;
	public static final int POS_HOT = 2;
	public static final int POS_LASTED = 3;
	private static final int COLOR_TAB_SELECTED = 0xFFFC6957;
	private static final int COLOR_TAB_NORMAL = 0xFFFFFFFF;
	private static final float SIZE_TAB_NORMAL = 16f;
	private static final float SIZE_TAB_SELECTED = 17f;
	/**
	 * The alpha byte is 0, so unselected dots are fully transparent.
	 */
	private static final int COLOR_TAB_DOT_NORMAL = 0x000000;
	private static final int COLOR_TAB_DOT_SELECTED = 0xFFFC6957;
	public static final int TIME_UPDATE_INTERVAL = 10*1000;
	public static final int WHAT_UPDATE = 1;
	public static final int UPDATE_WEIDU_NUMBER = 2;

	private RoomLayout mRoomLayout;
	private HotLayout mHotLayout;
	private LatestLayout mLatestLayout;
	private AttentionLayout mAttentionLayout;
	private ViewPager mContentVP;
	private HomePagerAdapter mHomePagerAdapter;
	private ArrayList<ViewGroup> mVPList;
	private TextView mAttentionTab;
	private TextView mHotTab;
	private TextView mNewestTab;
	private TextView mRoomTab;

	private ArrayList<TextView> mTabList;

	private TextView mAttentionDot;
	private TextView mHotDot;
	private TextView mNewestDot;
	private TextView mRoomDot;
	private ArrayList<TextView> mTabDotList;

	private RelativeLayout mSearchLayout;
	private RelativeLayout mPrivateMsgLayout;
	private ImageButton mSearchIB;
	private ImageButton mPrivateMsgIB;
	private View mPrivateLayout;
	private TextView mWeidu;

	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreateView");
		mHandler = new Handler(this);
		// The first periodic tick comes 10 s after the view is created. onResume may replace it
		// with an immediate one.
		mHandler.sendEmptyMessageDelayed(WHAT_UPDATE,TIME_UPDATE_INTERVAL);
		View v = inflater.inflate(R.layout.li_fragment_tabmain_home,null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		mContentVP = (ViewPager) v.findViewById(R.id.vp_tabmain_home);
		mContentVP.setOnPageChangeListener(this);
		// With four pages, a limit of 3 keeps every layout alive, so switching tabs never rebuilds
		// one or reruns its first fetch.
		mContentVP.setOffscreenPageLimit(3);
		mVPList = new ArrayList<ViewGroup>();

		// Each layout's constructor starts its first fetch, so all four tabs begin loading as soon
		// as this view is built.
		mAttentionLayout = new AttentionLayout(getContext());
		mAttentionLayout.setOnSelectedHomeTABListener(this);
		mHotLayout = new HotLayout(getContext());
		mLatestLayout = new LatestLayout(getContext());
		mRoomLayout = new RoomLayout(getContext());
		mVPList.add(mAttentionLayout);
		mVPList.add(mRoomLayout);
		mVPList.add(mHotLayout);
		mVPList.add(mLatestLayout);
		mHomePagerAdapter = new HomePagerAdapter(mVPList);
		mContentVP.setAdapter(mHomePagerAdapter);

		mAttentionTab = (TextView) v.findViewById(R.id.tab_home_attention);
		mHotTab = (TextView) v.findViewById(R.id.tab_home_hot);
		mNewestTab = (TextView) v.findViewById(R.id.tab_home_newest);
		mRoomTab = (TextView) v.findViewById(R.id.tab_home_room);
		mAttentionTab.setOnClickListener(this);
		mHotTab.setOnClickListener(this);
		mNewestTab.setOnClickListener(this);
		mRoomTab.setOnClickListener(this);


		// The order here is attention, room, hot, newest to match mVPList. It differs from the
		// order of the findViewById calls above.
		mTabList = new ArrayList<TextView>();
		mTabList.add(mAttentionTab);
		mTabList.add(mRoomTab);
		mTabList.add(mHotTab);
		mTabList.add(mNewestTab);


		mAttentionDot = (TextView) v.findViewById(R.id.dot_home_attention);
		mHotDot = (TextView) v.findViewById(R.id.dot_home_hot);
		mNewestDot = (TextView) v.findViewById(R.id.dot_home_newest);
		mRoomDot = (TextView) v.findViewById(R.id.dot_home_room);

		mTabDotList = new ArrayList<TextView>();
		mTabDotList.add(mAttentionDot);
		mTabDotList.add(mRoomDot);
		mTabDotList.add(mHotDot);
		mTabDotList.add(mNewestDot);

		mSearchLayout = (RelativeLayout)v.findViewById(R.id.layout_home_left_search);
		mSearchLayout.setOnClickListener(this);
		mPrivateMsgLayout = (RelativeLayout)v.findViewById(R.id.layout_home_privatemessage);
		mPrivateMsgLayout.setOnClickListener(this);
		mSearchIB = (ImageButton)v.findViewById(R.id.ib_home_left_search);
		mSearchIB.setOnClickListener(this);
		mPrivateMsgIB = (ImageButton)v.findViewById(R.id.ib_home_left_privatemsg);
		mWeidu = (TextView)v.findViewById(R.id.weidu);
		mSearchIB.setOnClickListener(this);
		mPrivateMsgIB.setOnClickListener(this);


		// The room tab is the initial page. Tab text and dot are styled here directly as well.
		selectedTab(POS_ROOM);
		selectedTabDot(POS_ROOM);
		mContentVP.setCurrentItem(POS_ROOM);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first keeps a resume from starting a second timer chain alongside the pending
		// one.
		mHandler.removeMessages(WHAT_UPDATE);
		mHandler.sendEmptyMessage(WHAT_UPDATE);
		MSGMananger.getInstance().refreshSiWeiduNumber();
	}

	@Override
	public void onPause() {
		// Stops the refresh chain while paused. Only handleMessage reschedules it, so nothing
		// restarts it until onResume.
		mHandler.removeMessages(WHAT_UPDATE);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending message and callback, so no tick reaches a destroyed
		// fragment.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	@Override
	public void alertSearchDialog() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The subscription spans attach to detach, which is wider than the view's lifetime. The
		// event handler therefore checks mWeidu for null.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_home_left_search:
			case R.id.ib_home_left_search:
				Intent intent = new Intent(getContext(), SearchActivity.class);
				getContext().startActivity(intent);
				break;
			case R.id.tab_home_attention://圈子
				// setCurrentItem triggers onPageSelected, which restyles the tab text. The dot is
				// set here too, and checkUpdate refetches the visible pages of that tab.
				mContentVP.setCurrentItem(POS_ATTENTION);
				selectedTabDot(POS_ATTENTION);
				mAttentionLayout.checkUpdate();
				break;
			case R.id.tab_home_room://房间
				mContentVP.setCurrentItem(POS_ROOM);
				selectedTabDot(POS_ROOM);
				mRoomLayout.checkUpdate();
				break;
			case R.id.tab_home_hot://在线直播
				mContentVP.setCurrentItem(POS_HOT);
				selectedTabDot(POS_HOT);
				mHotLayout.checkUpdate();
				break;
			case R.id.tab_home_newest://最新
				mContentVP.setCurrentItem(POS_LASTED);
				selectedTabDot(POS_LASTED);
				mLatestLayout.checkUpdate();
				break;
			case R.id.layout_home_privatemessage:
			case R.id.ib_home_left_privatemsg:
				UIUtils.startChatSelectActivity(getContext());
				break;
		}
	}

	@Override
	public void changeTabAbility(int position) {

	}

	public boolean onBackPressed() {
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectedTab(position);
		selectedTabDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void selectedTab(int finallyPosition) {
		for (int i = 0; i < mTabList.size(); i++) {
			mTabList.get(i).setTextColor(COLOR_TAB_NORMAL);
			mTabList.get(i).setTextSize(SIZE_TAB_NORMAL);
		}
		mTabList.get(finallyPosition).setTextColor(COLOR_TAB_SELECTED);
		mTabList.get(finallyPosition).setTextSize(SIZE_TAB_SELECTED);
	}

	private void selectedTabDot(int finallyPosition) {
		for (int i = 0; i < mTabDotList.size(); i++) {
			mTabDotList.get(i).setBackgroundColor(COLOR_TAB_DOT_NORMAL);
		}
		mTabDotList.get(finallyPosition).setBackgroundColor(COLOR_TAB_DOT_SELECTED);
	}

	@Override
	public void selectedTAG(int finallyPosition) {
		// Called from AttentionLayout. The text styling follows through onPageSelected.
		mContentVP.setCurrentItem(finallyPosition);
		selectedTabDot(finallyPosition);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;
		switch (msg.what) {
			case WHAT_UPDATE:
				int curIndex = mContentVP.getCurrentItem();
				if(mVPList != null && curIndex >= 0 && curIndex < mVPList.size()) {
					View cur = mVPList.get(curIndex);
					// Only layouts derived from HomeTabBaseFrameLayout take part in the periodic
					// refresh.
					if(cur instanceof HomeTabBaseFrameLayout) {
						((HomeTabBaseFrameLayout) cur).checkUpdate();
					}
					mHandler.sendEmptyMessageDelayed(WHAT_UPDATE, TIME_UPDATE_INTERVAL);
				}
				break;
			default:
				result = false;
				break;
		}
		return result;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNumberWeidu(NumberWeidu numberWeidu) {
		if(mWeidu != null) {
			mWeidu.setText(numberWeidu.number+"");
		}
	}

}
