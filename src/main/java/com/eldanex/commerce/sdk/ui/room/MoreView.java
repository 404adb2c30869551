/*
 * A panel of room actions in a grid. Its items come from the static nameList and picList, which
 * all instances share. The constructor needs a RoomActivity context, inflates the grid and sends
 * each item click to onClick with the adapter's item id, which is compared against drawable
 * resource ids. One id starts the recharge flow. Another opens a stored web page URL with the
 * user's id and meck filled in. confirmToServiceRoom asks before changeToServiceRoom, which tears
 * down the current room and re-enters the activity into another.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.RoomMoreGridViewAdapter;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.player.PlayerManager;

import java.util.ArrayList;

/**
 * 房间更多功能面板
 *
 */
public class MoreView extends RelativeLayout {
    public static final String TAG = "MoreView";

    /**
     * A fixed id, so the panel can be found in its parent by id.
     */
    @IdRes
    public static final int ID = 1000;
    /**
     * Values for toRecharge's con parameter.
     */
    public static final int ENTER_RECHARGE = 1;//进入充值
    public static final int ENTER_RED_DIAMOND_RECHARGE = 2;//进入红钻充值
    private Animation fadeOut_anim;
    private View moreView;
    RoomActivity roomActivity;
    /**
     * Static, so every MoreView hands the same list objects to its adapter.
     */
    public static ArrayList<Integer> nameList = new ArrayList<>();
    public static ArrayList<Integer> picList = new ArrayList<>();

    public GridView gridview;
    public RoomMoreGridViewAdapter roomMoreGridViewAdapter;

    public MoreView(Context context) {
        super(context);
        LogUtils.i(TAG, "MoreView init");
        // The cast throws ClassCastException unless the context is a RoomActivity.
        roomActivity = (RoomActivity) context;
        setId(ID);
        // With this as the root, inflate attaches the layout to this view and returns this view,
        // so moreView is this.
        moreView = LayoutInflater.from(getContext()).inflate(R.layout.room_more_view_gridview, this);
        gridview = (GridView) moreView.findViewById(R.id.gridview);

        roomMoreGridViewAdapter = new RoomMoreGridViewAdapter(roomActivity, nameList, picList);
        gridview.setAdapter(roomMoreGridViewAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the adapter's item id, not the position; onClick matches it against
                // drawable ids, so the adapter must report those ids.
                onClick(id, view);
            }
        });
    }

    private void initFansView() {
    }

    public void onClick(long index, View v) {
        // Repeated rapid taps, as decided by RoomUtils.isMultiClick, are ignored.
        if (RoomUtils.isMultiClick()) {
            return;
        }
        if (index == R.drawable.room_more_recharge_selector) {// 充值
            toRecharge(MoreView.ENTER_RECHARGE);//跳转至 充值页面
        } else if (index == R.drawable.car_drift_selector) {
            // Read from the "commerce" preferences; a missing or empty value makes the tap do
            // nothing.
            String tplUrl = PreferencesUtils.getSharePrefStr(roomActivity, "commerce", "car_drift_url");
            if (null != tplUrl && !tplUrl.isEmpty()) {
                // 替换链接中的用户id和meck占位符
                if (tplUrl.contains("guagua_id") && tplUrl.contains("meck")) {
                    tplUrl = tplUrl.replace("guagua_id", "" + LiveSDKManager.getInstance().getUid());
                    tplUrl = tplUrl.replace("meck", LiveSDKManager.getInstance().getMeck());
                }

                String activityId = PreferencesUtils.getSharePrefStr(roomActivity, "commerce", "activity_id");
                Intent intent = new Intent(roomActivity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL, tplUrl);
                intent.putExtra(WebViewActivity.ACTIVITYID, activityId);
                roomActivity.startActivity(intent);
                //活动banner点击统计
                RoomUtils.activityStatistics(roomActivity, "bannerClick", "活动web页", activityId);
            }
        }
    }

    /**
     * Only onAnimationEnd acts: it hides the grid when the animation finishes.
     */
    class FadeInAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            gridview.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }

    void confirmToServiceRoom(final RoomDetailInfo room) {
        // If the target room is already the current room, only a toast appears and no dialog
        // opens.
        if (roomActivity.roomId == room.room_id) {
            ToastUtils.showToast(roomActivity, "当前房间已经是客服房间，不需要切换了哦");
        } else {
            RoomUtils.showDialog(roomActivity, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Only the positive button switches rooms; any other choice does nothing.
                        case DialogInterface.BUTTON_POSITIVE:
                            changeToServiceRoom(room);
                            break;
                        default:
                            break;
                    }

                }
            }, R.string.enter_to_service_room, R.string.sure, R.string.cancle);
        }
    }

    /**
     * 切换到客服房间
     *
     * @param room
     */
    void changeToServiceRoom(RoomDetailInfo room) {
        // The teardown calls run while roomActivity still holds the old room's fields; those
        // fields are replaced only after them.
        LiveRoomManager.getInstance().close(true);
        RoomLoader.getInstance().recordStatistics();
        PlayerManager.getInstance().stopAllPlayer(false, LiveSDKManager.getInstance().getApplication());

        roomActivity.roomId = room.room_id;
        // No anchor is chosen for the new room, so it resets to 0 and enterRoom also gets 0.
        roomActivity.anchorId = 0;
        roomActivity.roomDetail = room;
        RoomLoader.getInstance().enterRoom(roomActivity, room, 0);
        roomMoreGridViewAdapter.notifyDataSetChanged();

        roomActivity.audiencePage.sendRoomDetail();
        roomActivity.audiencePage.sendFavoriteStateRequest();
        roomActivity.firstVideoPage.clearChat();
        roomActivity.secondVideoPage.clearChat();
        // Returns the pager to its first page after the switch.
        roomActivity.viewPager.setCurrentItem(0);
    }

    private void toRecharge(int con) {
        UmengAgent.onEvent(roomActivity, "enterEncharge", "更多页面");
        String anchorId = RoomLoader.getInstance().getMicAnchorIds();

        // Writes the origin extras into the room activity's own intent; Root_From becomes
        // "RoomActivity:" followed by the room id.
        roomActivity.getIntent().putExtra("FromWhichActivity", roomActivity.getClass().getName());
        roomActivity.getIntent().putExtra(RechargeFailActivity.Root_From, "RoomActivity:" + roomActivity.roomId);
        // ENTER_RECHARGE opens the recharge type selection; any other value, such as
        // ENTER_RED_DIAMOND_RECHARGE, opens the red diamond recharge.
        if (con == MoreView.ENTER_RECHARGE) {
            RoomUtils.enterSelectRechargeType(roomActivity, String.valueOf(roomActivity.roomId), anchorId , false);
        } else {
            RoomUtils.enterRedDiamondRecharge(roomActivity, String.valueOf(roomActivity.roomId), anchorId);
        }

    }
}
