/*
 * Horizontal bar of three equal-width tabs for chat, audience and private mic, with an index
 * constant for each. init inflates one item per tab, tags it with its index as a string and
 * highlights tab 0. A click or slideToClick parses that tag back, stores it as tagIndex, logs an
 * analytics event named after the tab, restyles the tabs and notifies the listener.
 * updateRoomUserCount rewrites the audience tab title with a count.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.R;

/*
 * 聊天、观众、私麦
 */
public class RoomTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Sizes views and bounds every loop over it, so it must match the length of tabTag.
     */
    private static final int TAB_NUM = 3;

    /**
     * Passed to reSetView for the initial state: tab 0 highlighted and every tip bar hidden.
     */
    public static final int INIT_ALL_VIEW = -1;

    public static final int PUBLIC_MESSAGE = 0;
    public static final int ROOM_USER = 1;
    public static final int PRIVATE_MIC_LIST = 2;

    public interface OnRoomTabBarListener {
        public void onChangedTab(int index);
    }

    public View[] views;

    public RoomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomTabBar(Context context) {
        super(context);
        init();
    }

    private int tagIndex = 0;

    public int getTagIndex() {
        return tagIndex;
    }

    private OnRoomTabBarListener onRoomTabBarListener;

    public OnRoomTabBarListener getOnRoomTabBarListener() {
        return onRoomTabBarListener;
    }

    public void setOnRoomTabBarListener(OnRoomTabBarListener onRoomTabBarListener) {
        this.onRoomTabBarListener = onRoomTabBarListener;
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.room_bg_tab);
        views = new View[TAB_NUM];
        for (int i = 0; i < TAB_NUM; i++) {
            // Inflating with a null parent drops the root layout attributes of the item, so layout
            // params are set by hand below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.room_tab_bar_item, null);
            views[i] = item;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // With weight 1 on each item, the three items end up equally wide.
            layoutParams.weight = 1f;
            item.setLayoutParams(layoutParams);
            TextView txt = (TextView) item.findViewById(R.id.txtName);
            // The empty argument fills the %s of the audience title; for the other two titles the
            // extra argument is ignored.
            txt.setText(String.format(tabTag[i], ""));
            item.setOnClickListener(this);
            // The index travels as a string tag and is parsed back in slideToClick.
            item.setTag(String.valueOf(i));
            addView(item);
        }
        reSetView(INIT_ALL_VIEW);
    }

    /**
     * Field initializers run before the constructor body, so this array is already set when init
     * reads it, even though it is declared below.
     */
    String[] tabTag = {"聊天", "观众%s", "私麦"};

    private void reSetView(int selectIndex) {
        for (int i = 0; i < TAB_NUM; i++) {
            View view = views[i];
            TextView txt = (TextView) view.findViewById(R.id.txtName);
            TextView roomTipBar = (TextView) view.findViewById(R.id.roomTipBar);
            // With INIT_ALL_VIEW no index matches, so the second test highlights tab 0. The
            // highlight colour here is tab_bar_color, while changeTabState uses red.
            if (i == selectIndex || i == 0 && selectIndex == INIT_ALL_VIEW) {
                view.findViewById(R.id.iv_indicator).setVisibility(View.VISIBLE);
                txt.setTextColor(getResources().getColor(R.color.tab_bar_color));
            } else {
                view.findViewById(R.id.iv_indicator).setVisibility(View.INVISIBLE);
                txt.setTextColor(getResources().getColor(R.color.black));
            }
            if(selectIndex == INIT_ALL_VIEW){
                roomTipBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        slideToClick(v, false);
    }
    
    /**
     * Records whether the latest switch came from a swipe (true) or a direct tap (false).
     */
    public boolean isFromSlide = false;
    /**
     * A view without a tag changes nothing and the listener is not called.
     */
    public void slideToClick(View v, boolean isFromSlide) {
        this.isFromSlide = isFromSlide;
        Object tag = v.getTag();
        if (tag != null) {
            int index = Utils.parseStr2Int(tag.toString());
            tagIndex = index;
            UmengAgent.onEvent(getContext(), "roomTab", String.format(tabTag[index], ""));
            changeTabState(index);
            if (onRoomTabBarListener != null) {
                onRoomTabBarListener.onChangedTab(index);
            }
        }
    }

    private void changeTabState(int selectIndex) {
        for (int i = 0; i < TAB_NUM; i++) {
            View view = views[i];
            TextView txt = (TextView) view.findViewById(R.id.txtName);
            if (i == selectIndex) {
                view.findViewById(R.id.iv_indicator).setVisibility(View.VISIBLE);
                txt.setTextColor(getResources().getColor(R.color.red));
            } else {
                view.findViewById(R.id.iv_indicator).setVisibility(View.INVISIBLE);
                txt.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    public void updateRoomUserCount(int userCount) {
        if (userCount <= 0) {
            userCount = 0;
        }
        // Index 1 is ROOM_USER, the audience tab.
        View view = views[1];
        if (view != null) {
            TextView txt = (TextView) view.findViewById(R.id.txtName);
            if (txt != null) {
                // A count of 5 yields the format of 观众%s with "(5", then ")" is appended, giving
                // 观众(5). Zero and negative counts show (0).
                txt.setText(String.format(tabTag[1], "(" + String.valueOf(userCount)) + ")");
            }
        }
    }
}
