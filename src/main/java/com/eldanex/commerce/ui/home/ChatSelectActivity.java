/*
 * Shows two lists of ChatListDisplay entries on two ViewPager pages, one per tab, both filled by a
 * single MSGMananger.loadGuanZhuMSGList call. Each list is wrapped in an ActivityChatListView,
 * with true for the first page and false for the second, and ChatPagerAdapter serves them. Tab
 * clicks move the pager, and page selection recolors the tabs through selectedTab, so the
 * highlight follows the pager whether the user taps or swipes. mTabList and mVPList must keep the
 * same order, indexed by POS_GUANZHU and POS_WEI_GUANZHU.
 */
package com.eldanex.commerce.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.ChatPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatSelectActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final int POS_GUANZHU = 0;//关注
    public static final int POS_WEI_GUANZHU = 1;//未关注
    private static final String TAG = "ChatSelectActivity";
    /**
     * ARGB values passed straight to setTextColor, so the alpha byte is part of each value.
     */
    private static final int COLOR_TAB_NORMAL = 0x7fffffff;//未选中字体颜色
    private static final int COLOR_TAB_SELECTED = 0xfff92e3f;//选中字体颜色
    private ViewPager mContentVP;
    private ArrayList<ViewGroup> mVPList;
    private TextView mGuanZhuTab;
    private TextView mWeiGuanZhuTab;
    private ArrayList<TextView> mTabList;
    private View mBack;
    private int mCurrentTab;
    private ActivityChatListView mGuanZhu;
    private ActivityChatListView mWeiGuanZhu;
    private List<ChatListDisplay> mGuanZhuList;
    private List<ChatListDisplay> mWeiGuanZhuList;
    private ChatPagerAdapter chatPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_activity_chat_select);
        // initView runs first because initData sets the adapter on mContentVP.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        mVPList = new ArrayList<ViewGroup>(2);
        mGuanZhuList = new ArrayList<>();
        mWeiGuanZhuList = new ArrayList<>();
        // One call fills both empty lists, the first for page 0 and the second for page 1.
        MSGMananger.getInstance().loadGuanZhuMSGList(mGuanZhuList, mWeiGuanZhuList);
        mGuanZhu = new ActivityChatListView(this, mGuanZhuList, true);
        mWeiGuanZhu = new ActivityChatListView(this, mWeiGuanZhuList, false);
        mVPList.add(mGuanZhu);
        mVPList.add(mWeiGuanZhu);
        chatPagerAdapter = new ChatPagerAdapter(mVPList);
        mContentVP.setAdapter(chatPagerAdapter);
        mCurrentTab = POS_GUANZHU;
    }

    private void initView() {
        mTabList = new ArrayList<TextView>(2);
        mContentVP = (ViewPager) findViewById(R.id.view_pager);
        mContentVP.addOnPageChangeListener(this);
        mGuanZhuTab = (TextView) findViewById(R.id.guanzhu);
        mGuanZhuTab.setOnClickListener(this);
        mWeiGuanZhuTab = (TextView) findViewById(R.id.weiguanzhu);
        mWeiGuanZhuTab.setOnClickListener(this);
        mTabList.add(mGuanZhuTab);
        mTabList.add(mWeiGuanZhuTab);
        mBack = findViewById(R.id.layout_back);
        mBack.setOnClickListener(this);
        // selectedTab only runs from onPageSelected, so the starting highlight for tab 0 is set
        // here to match the pager's first page.
        mGuanZhuTab.setSelected(true);
        mGuanZhuTab.setTextColor(COLOR_TAB_SELECTED);
        mWeiGuanZhuTab.setTextColor(COLOR_TAB_NORMAL);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanzhu:
                // The click only moves the pager; tab colors change through onPageSelected when
                // the page actually changes.
                mContentVP.setCurrentItem(POS_GUANZHU);
                mCurrentTab = POS_GUANZHU;
                break;
            case R.id.weiguanzhu:
                mContentVP.setCurrentItem(POS_WEI_GUANZHU);
                mCurrentTab = POS_WEI_GUANZHU;
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void selectedTab(int position) {
        // Marks only the tab whose index equals position, e.g. position 1 leaves tab 0 unselected
        // in the normal color and makes tab 1 selected in the selected color; a position past the
        // list marks none.
        for (int i = 0; i < mTabList.size(); i++) {
            boolean selected;
            if (position == i) {
                selected = true;
            } else {
                selected = false;
            }
            mTabList.get(i).setSelected(selected);
            mTabList.get(i).setTextColor(selected ? COLOR_TAB_SELECTED : COLOR_TAB_NORMAL);
        }

    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }
}
