/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding two chat lists in a
 * two-page ViewPager with a tab title above each page. onCreate hands both lists to
 * MSGMananger.mInstance.loadGuanZhuMSGList and wraps each list in a ChatListAdapter and a
 * ChatListView. The friends view becomes page 0 and the enemy view page 1. Title views share these
 * indexes, so a tab click moves the pager and onPageSelected recolors the titles. Tapping any list
 * item or the close view dismisses the dialog, and setCurrentTab works both before and after
 * onCreate.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.ChatListAdapter;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.room.im.MSGMananger;

import java.util.ArrayList;
import java.util.List;

public class RoomChatSelectDialog extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener, ChatListAdapter.OnItemClickListener
{
    /**
     * ARGB colors for the tab text: alpha 0x7f gives roughly half-transparent white for an
     * unselected tab, while the selected color is fully opaque.
     */
    private static final int COLOR_TAB_NORMAL = 0x7fffffff;
    private static final int COLOR_TAB_SELECTED = 0xfff92e3f;

    /**
     * Index i holds the title of pager page i: 0 is mGuanZhu (friends) and 1 is mWeiGuanZhu
     * (enemy), which is what onPageSelected relies on.
     */
    private List<TextView> mTitleView;
    private ArrayList<ViewGroup> mVPList;
    private ChatPagerAdapter mChatPagerAdapter;
    private ViewPager mViewPager;

    private ChatListView mFriends;
    private ChatListView mEnemy;

    private ChatListAdapter mEnemyChatListAdapter;
    private ChatListAdapter mFriendsChatListAdapter;

    private View mClose;
    private TextView mGuanZhu;
    private TextView mWeiGuanZhu;

    /**
     * Page to show; it defaults to 0 and is applied at the end of onCreate if setCurrentTab ran
     * before the pager existed.
     */
    private int mCurrentTab;

    /**
     * Created in the constructor so they already exist when onCreate passes them to the loader,
     * and both adapters are built over these same list objects.
     */
    private final List<ChatListDisplay> mEnemyData;
    private final List<ChatListDisplay> mFriendData;

    public RoomChatSelectDialog(Context context)
    {
        super(context, R.style.RoomPrivateChatDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mEnemyData = new ArrayList<ChatListDisplay>();
        mFriendData = new ArrayList<ChatListDisplay>();
    }

    /**
     * Before onCreate, mViewPager is null, so the value is only stored and applied later; after
     * onCreate, the pager switches pages at once.
     */
    public void setCurrentTab(int currentTab)
    {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mCurrentTab);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_dialog_room_chat_select);
        // Sets full width and content height on the window after setContentView, and bottom
        // gravity below, so the dialog sits as a sheet along the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);

        mVPList = new ArrayList<ViewGroup>();
        mTitleView = new ArrayList<TextView>();

        MSGMananger.mInstance.loadGuanZhuMSGList(mFriendData, mEnemyData);

        mEnemyChatListAdapter = new ChatListAdapter(mEnemyData);
        mEnemyChatListAdapter.setmOnItemClickListener(this);
        mFriendsChatListAdapter = new ChatListAdapter(mFriendData);
        mFriendsChatListAdapter.setmOnItemClickListener(this);

        mEnemy = new ChatListView(getContext(), mEnemyChatListAdapter, false);
        mFriends = new ChatListView(getContext(), mFriendsChatListAdapter, true);

        // Insertion order fixes the page indexes (friends 0, enemy 1), which must match the ids
        // handled in onClick and the order of mTitleView.
        mVPList.add(mFriends);
        mVPList.add(mEnemy);

        mChatPagerAdapter = new ChatPagerAdapter(mVPList);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(this);

        mGuanZhu = (TextView) findViewById(R.id.friend);
        mGuanZhu.setOnClickListener(this);

        mWeiGuanZhu = (TextView) findViewById(R.id.enemy);
        mWeiGuanZhu.setOnClickListener(this);


        mTitleView.add(mGuanZhu);
        mTitleView.add(mWeiGuanZhu);


        // The listener is added before the final setCurrentItem so that a change of page made
        // there reaches onPageSelected.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(mChatPagerAdapter);

        // Starts with the first tab highlighted. When mCurrentTab is 1, setCurrentItem below
        // reports a page change, and onPageSelected then recolors both titles.
        mGuanZhu.setSelected(true);
        mGuanZhu.setTextColor(COLOR_TAB_SELECTED);
        mWeiGuanZhu.setTextColor(COLOR_TAB_NORMAL);
        this.mViewPager.setCurrentItem(this.mCurrentTab);
    }

    @Override
    public void show()
    {
        super.show();
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void cancel()
    {
        super.cancel();
    }

    @Override
    public void onClick(View v)
    {
        // Maps each view to a page index: close dismisses, friend goes to page 0 and enemy to page
        // 1; the title colors change only through onPageSelected.
        if (v.getId() == R.id.close)
        {
            dismiss();

        } else if (v.getId() == R.id.friend)
        {
            mViewPager.setCurrentItem(0);

        } else if (v.getId() == R.id.enemy)
        {
            mViewPager.setCurrentItem(1);

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Marks exactly the title at position as selected and resets the rest. For example,
        // position 1 makes index 0 normal and index 1 selected.
        int size = mTitleView.size();
        for (int i = 0; i < size; ++i)
        {

            boolean selected = (position == i) ? true : false;
            mTitleView.get(i).setSelected(selected);
            mTitleView.get(i).setTextColor(selected ? COLOR_TAB_SELECTED : COLOR_TAB_NORMAL);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Any item click just closes the dialog; the chosen entry is not used here.
     */
    @Override
    public void onItemClick(ChatListDisplay chatListDisplay)
    {
        dismiss();
    }

}
