/*
 * Builds the home tab that previews what the signed-in user follows. It has a row of followed
 * rooms and a row of followed live hosts, each with up to two cover images and a header that opens
 * the full list. initView binds the views, routes their clicks here, empties the inherited
 * RoomManchors and LivemAnchors and sends two requests; updateData sends the same pair again.
 * Replies arrive as EventBus events on the main thread: onEventAnchorList fills the room row and
 * roomList, and onEventFollowList fills the live row and liveList. onClick then reads those lists
 * by position to enter the tapped room, on Wi-Fi or when a stored mobile-data switch is on.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.http.HomeAnchorResolve;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.widget.ui.MyGridLayoutManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.FollowList;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注布局
 */
public class AttentionLayout extends HomeTabBaseFrameLayout implements View.OnClickListener {

    private static final String TAG = "AttentionLayout";
    /**
     * Set to true when a reply leaves a row with nothing to show: an empty success, or a failure
     * while getDatas() is empty.
     */
    private boolean isDisplayEmptyHeader = false;
    private OnSelectedHomeTABListener mOnSelectedHomeTABListener;
    private LinearLayout ll_room_follow, ll_live_follow;
    private SimpleDraweeView iv_left_imgroom, iv_right_imgroom;
    /**
     * Followed rooms from the last non-empty room reply; onClick reads entry 0 for the left room
     * cover and entry 1 for the right one.
     */
    private List<HomeAnchor> roomList;
    /**
     * Followed live hosts from the last non-empty FollowList reply, read by position in onClick
     * the same way as roomList.
     */
    private List<UserBean> liveList;
    /**
     * Page-0 list kept by onEventAnchorNewList; it is only replaced by a non-empty list, so an
     * empty reply keeps the earlier value.
     */
    private List<HomeAnchor> mInterestAnchors;
    /**
     * Placeholders shown in place of the room row and the live row when the matching reply has no
     * entries.
     */
    private ImageView iv_normal_follow,iv_norma_livel_follow;

    private SimpleDraweeView iv_left_imglive, iv_right_imglive;

    private RelativeLayout rl_room_follow, rl_live_follow;

    private TextView tv_roomFw, tv_liveFw;

    public AttentionLayout(Context context) {
        super(context);
    }

    /**
     * Layout resource this tab uses for its content.
     */
    protected int getContentViewId() {
        return R.layout.li_layout_home_attention;
    }

    /**
     * Callback that carries an int tab tag; this class stores it through
     * setOnSelectedHomeTABListener.
     */
    public interface OnSelectedHomeTABListener {
        void selectedTAG(int tag);
    }

    /**
     * 初始化界面，定义布局管理器，初始化数据
     */
    protected void initView() {
        // two columns, vertical orientation
        mLayoutManager = new MyGridLayoutManager(getContext(), 2, 1, false);
        // Both lists start empty, so they are non-null before any reply arrives.
        roomList = new ArrayList<HomeAnchor>();
        liveList = new ArrayList<>();
        tv_roomFw = (TextView) findViewById(R.id.tv_roomFw);
        tv_liveFw = (TextView) findViewById(R.id.tv_liveFw);
        rl_room_follow = (RelativeLayout) findViewById(R.id.rl_room_follow);
        rl_live_follow = (RelativeLayout) findViewById(R.id.rl_live_follow);
        iv_normal_follow = (ImageView) findViewById(R.id.iv_normal_follow);
        iv_norma_livel_follow=(ImageView)findViewById(R.id.iv_norma_livel_follow);
        iv_left_imgroom = (SimpleDraweeView) findViewById(R.id.iv_left_imgroom);
        iv_right_imgroom = (SimpleDraweeView) findViewById(R.id.iv_right_imgroom);
        ll_room_follow = (LinearLayout) findViewById(R.id.ll_room_follow);
        iv_left_imglive = (SimpleDraweeView) findViewById(R.id.iv_left_imglive);
        iv_right_imglive = (SimpleDraweeView) findViewById(R.id.iv_right_imglive);
        ll_live_follow = (LinearLayout) findViewById(R.id.ll_live_follow);
        // Every tappable view reports to onClick, which compares the clicked view with each of
        // these fields.
        rl_room_follow.setOnClickListener(this);
        rl_live_follow.setOnClickListener(this);
        iv_left_imgroom.setOnClickListener(this);
        iv_right_imglive.setOnClickListener(this);
        iv_right_imgroom.setOnClickListener(this);
        iv_left_imglive.setOnClickListener(this);
        // Empties the inherited RoomManchors and LivemAnchors before requesting, so both rows
        // start from no items.
        RoomManchors.clear();
        LivemAnchors.clear();

        // Requests followed rooms; HomeAnchorResolve.Follow events are received here by
        // onEventAnchorList and onEventAnchorNewList.
        mHomeRequest.reqAttentionList("2");
        // Requests followed live hosts for the current user, whose ID is turned into a string by
        // concatenation; FollowList events are received by onEventFollowList.
        reqUserFollowList.reqUserFollowList(UserManager.getUserID() + "", "1", "2", "1");

    }

    /**
     * Ignores page and isAuto and sends the same two requests as initView. Each handler clears its
     * list before refilling it, so a refresh replaces both rows rather than appending to them.
     */
    @Override
    protected void updateData(int page, boolean isAuto) {
        mHomeRequest.reqAttentionList("2");
        reqUserFollowList.reqUserFollowList(UserManager.getUserID() + "", "1", "2", "1");

    }

    /**
     * Runs on the main thread, so it can update views directly. A successful reply with entries
     * hides the placeholder, shows the room row, clears RoomManchors, passes the list and its
     * paging to setRoomData and keeps the list in roomList for onClick. A successful reply with no
     * entries clears RoomManchors and shows the placeholder instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HomeAnchorResolve.Follow homeAnchorResolve) {

        LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),Follow,RUN...");
        if (homeAnchorResolve.isSuccess()) {
            if (homeAnchorResolve.list != null && homeAnchorResolve.list.size() > 0) {
                LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),有关注数据,size:" + homeAnchorResolve.list.size());
                iv_normal_follow.setVisibility(View.GONE);
                ll_room_follow.setVisibility(View.VISIBLE);
                // When RoomManchors is null, only setRoomData runs; roomList and the cover images
                // keep their earlier values.
                if (RoomManchors != null) {
                    tv_roomFw.setVisibility(View.VISIBLE);
                    RoomManchors.clear();
                    setRoomData(homeAnchorResolve.list, homeAnchorResolve.page, homeAnchorResolve.totalPage);
                    roomList = homeAnchorResolve.list;
                    // With one room only the left cover shows and the right one is GONE, so it
                    // cannot be tapped and roomList.get(1) is not read. With two or more, the
                    // first two covers load; a list of 5 shows entries 0 and 1.
                    if (homeAnchorResolve.list.size() == 1) {
                        iv_left_imgroom.setVisibility(View.VISIBLE);
                        iv_right_imgroom.setVisibility(View.GONE);
                        iv_left_imgroom.setImageURI(Uri.parse(homeAnchorResolve.list.get(0).imgurl));

                    } else {
                        iv_left_imgroom.setVisibility(View.VISIBLE);
                        iv_right_imgroom.setVisibility(View.VISIBLE);
                        iv_left_imgroom.setImageURI(Uri.parse(homeAnchorResolve.list.get(0).imgurl));
                        iv_right_imgroom.setImageURI(Uri.parse(homeAnchorResolve.list.get(1).imgurl));
                    }
                } else {
                    tv_roomFw.setVisibility(View.VISIBLE);
                    setRoomData(homeAnchorResolve.list, homeAnchorResolve.page, homeAnchorResolve.totalPage);
                }

            } else {
                if (RoomManchors != null) {
                    RoomManchors.clear();
                }
                iv_normal_follow.setVisibility(View.VISIBLE);
                ll_room_follow.setVisibility(View.GONE);
                LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),没有关注数据，请求热门数据");
                isDisplayEmptyHeader = true;
            }

        } else {
            // A failure only sets the flag when nothing is loaded yet, so data already on screen
            // stays after a failed refresh.
            if (getDatas() == null || getDatas().size() <= 0) {
                LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),请求失败，请求热门数据");
                isDisplayEmptyHeader = true;
            }
        }
    }

    /**
     * Subscribes to the same HomeAnchorResolve.Follow type as onEventAnchorList, so EventBus hands
     * each such event to both methods. Only a successful page-0 reply with entries replaces
     * mInterestAnchors; other pages and empty replies leave it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorNewList(HomeAnchorResolve.Follow homeAnchorResolve) {
        LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),Hot,RUN...");
        if (homeAnchorResolve.isSuccess()) {
            if (homeAnchorResolve.page == 0) {
                if (homeAnchorResolve.list != null && homeAnchorResolve.list.size() > 0) {
                    mInterestAnchors = homeAnchorResolve.list;
                }
            }
        }

    }

    /**
     * Reads the Wi-Fi state and the stored network_flow_state switch (false when unset) once per
     * click. The two row headers open the full follow lists with no network check. Each cover
     * enters its room only on Wi-Fi or with the switch on; otherwise a short toast asks the user
     * to turn the switch on.
     */
    public void onClick(View v) {
        boolean isWifi = PreferencesUtils.isWifi(mContext);
        SharedPrefUtil sp = new SharedPrefUtil(mContext, "network_flow");
        boolean openOrClose = sp.getBoolean("network_flow_state", false);
        // These are separate ifs rather than else-if, but a view matches at most one field, so at
        // most one branch runs.
        if (v.equals(rl_room_follow)) {
            Intent intent = new Intent(getContext(), RoomFollowListActivity.class);
            mContext.startActivity(intent);
        }
        if (v.equals(rl_live_follow)) {
            Intent intent = new Intent(getContext(), LiveFollowListActivity.class);
            mContext.startActivity(intent);
        }
        if (v.equals(iv_left_imglive)) {
            if (isWifi) {
                // An empty room_id means the host is not live, so a long toast replaces room
                // entry. Otherwise room_id is parsed as an int and guagua_id as a long, and both
                // go to UIUtils.enterRoom with the name, face and converted live_data.
                if (TextUtils.isEmpty(liveList.get(0).room_id)) {
                    Toast.makeText(v.getContext(), "主播暂时没有开播", Toast.LENGTH_LONG).show();
                } else {
                    UIUtils.enterRoom(v.getContext(), Integer.valueOf(liveList.get(0).room_id),
                            Long.parseLong(liveList.get(0).guagua_id), liveList.get(0).guagua_name, liveList.get(0).face, true, "", UIUtils.getLiveData(liveList.get(0).live_data));
                }
            }else{
                // Off Wi-Fi, the same live check and entry run only while the stored switch is on.
                if(openOrClose){
                    if (TextUtils.isEmpty(liveList.get(0).room_id)) {
                        Toast.makeText(v.getContext(), "主播暂时没有开播", Toast.LENGTH_LONG).show();
                    } else {
                        UIUtils.enterRoom(v.getContext(), Integer.valueOf(liveList.get(0).room_id),
                                Long.parseLong(liveList.get(0).guagua_id), liveList.get(0).guagua_name, liveList.get(0).face, true, "", UIUtils.getLiveData(liveList.get(0).live_data));
                    }
                }else{
                    Toast.makeText(mContext,"您当前在非wifi情况下，请打开非wifi开播开关",Toast.LENGTH_SHORT).show();
                }
            }

        }
        if (v.equals(iv_left_imgroom)) {
            if(isWifi){
                // Rooms skip the live check: RoomUtils.enterRoom gets the id, name, cover and
                // guagua_id, and then a new RoomRequest calls isFollowRoom for the same room id.
                RoomUtils.enterRoom(v.getContext(), roomList.get(0).roomId, roomList.get(0).roomName,
                        roomList.get(0).imgurl, roomList.get(0).guagua_id, "");
                RoomRequest mRoomRequest = new RoomRequest();
                mRoomRequest.isFollowRoom(roomList.get(0).roomId);
            }else{
                if(openOrClose){
                    RoomUtils.enterRoom(v.getContext(), roomList.get(0).roomId, roomList.get(0).roomName,
                            roomList.get(0).imgurl, roomList.get(0).guagua_id, "");
                    RoomRequest mRoomRequest = new RoomRequest();
                    mRoomRequest.isFollowRoom(roomList.get(0).roomId);
                }else{
                    Toast.makeText(mContext,"您当前在非wifi情况下，请打开非wifi开播开关",Toast.LENGTH_SHORT).show();
                }
            }

        }
        // Same as the left live cover but uses liveList index 1; this cover is only visible when
        // the list has at least two hosts.
        if (v.equals(iv_right_imglive)) {
            if(isWifi){
                if (TextUtils.isEmpty(liveList.get(1).room_id)) {
                    Toast.makeText(v.getContext(), "主播暂时没有开播", Toast.LENGTH_LONG).show();
                } else {
                    UIUtils.enterRoom(v.getContext(), Integer.valueOf(liveList.get(1).room_id),
                            Long.parseLong(liveList.get(1).guagua_id), liveList.get(1).guagua_name, liveList.get(1).face, true, "", UIUtils.getLiveData(liveList.get(1).live_data));
                }
            }else{
                if(openOrClose){
                    if (TextUtils.isEmpty(liveList.get(1).room_id)) {
                        Toast.makeText(v.getContext(), "主播暂时没有开播", Toast.LENGTH_LONG).show();
                    } else {
                        UIUtils.enterRoom(v.getContext(), Integer.valueOf(liveList.get(1).room_id),
                                Long.parseLong(liveList.get(1).guagua_id), liveList.get(1).guagua_name, liveList.get(1).face, true, "", UIUtils.getLiveData(liveList.get(1).live_data));
                    }
                }else{
                    Toast.makeText(mContext,"您当前在非wifi情况下，请打开非wifi开播开关",Toast.LENGTH_SHORT).show();
                }
            }

        }
        // Same as the left room cover but uses roomList index 1, which exists whenever this cover
        // is visible.
        if (v.equals(iv_right_imgroom)) {
            if(isWifi){
                RoomUtils.enterRoom(v.getContext(), roomList.get(1).roomId, roomList.get(1).roomName,
                        roomList.get(1).imgurl, roomList.get(1).guagua_id, "");
                RoomRequest mRoomRequest = new RoomRequest();
                mRoomRequest.isFollowRoom(roomList.get(1).roomId);
            }else{
                if(openOrClose){
                    RoomUtils.enterRoom(v.getContext(), roomList.get(1).roomId, roomList.get(1).roomName,
                            roomList.get(1).imgurl, roomList.get(1).guagua_id, "");
                    RoomRequest mRoomRequest = new RoomRequest();
                    mRoomRequest.isFollowRoom(roomList.get(1).roomId);
                }else{
                    Toast.makeText(mContext,"您当前在非wifi情况下，请打开非wifi开播开关",Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Live-host counterpart of onEventAnchorList, with the same branches. It uses FollowList,
     * LivemAnchors, setDataLive and the live placeholder, takes its paging from page and
     * totalpage, and uses each host's face as the cover image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowList(FollowList followList) {
        LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),Follow,RUN...");
        if (followList.isSuccess()) {
            if (followList.list != null && followList.list.size() > 0) {
                LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),有关注数据,size:" + followList.list.size());
                iv_norma_livel_follow.setVisibility(View.GONE);
                ll_live_follow.setVisibility(View.VISIBLE);
                // When LivemAnchors is null, only setDataLive runs; liveList and the live covers
                // keep their earlier values.
                if (LivemAnchors != null) {
                    tv_liveFw.setVisibility(View.VISIBLE);
                    LivemAnchors.clear();
                    setDataLive(followList.list, followList.page, followList.totalpage);
                    liveList = followList.list;
                    // With one host the right live cover is hidden; with two or more, faces 0 and
                    // 1 are loaded.
                    if (followList.list.size() == 1) {
                        iv_left_imglive.setVisibility(View.VISIBLE);
                        iv_right_imglive.setVisibility(View.GONE);
                        iv_left_imglive.setImageURI(Uri.parse(followList.list.get(0).face));
                    } else {
                        iv_left_imglive.setVisibility(View.VISIBLE);
                        iv_right_imglive.setVisibility(View.VISIBLE);
                        iv_left_imglive.setImageURI(Uri.parse(followList.list.get(0).face));
                        iv_right_imglive.setImageURI(Uri.parse(followList.list.get(1).face));
                    }
                } else {
                    tv_liveFw.setVisibility(View.VISIBLE);
                    setDataLive(followList.list, followList.page, followList.totalpage);
                }

            } else {
                if (LivemAnchors != null) {
                    LivemAnchors.clear();
                }
                iv_norma_livel_follow.setVisibility(View.VISIBLE);
                ll_live_follow.setVisibility(View.GONE);
                LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),没有关注数据，请求热门数据");
                isDisplayEmptyHeader = true;
            }

        } else {
            // As with rooms, a failure only sets the flag when no data is loaded yet.
            if (getDatas() == null || getDatas().size() <= 0) {
                LogUtils.d(TAG, "CLASS AttentionLayout,FUNC onEventAnchorList(),请求失败，请求热门数据");
                isDisplayEmptyHeader = true;
            }
        }

    }

    /**
     * Stores the listener; passing null clears it.
     */
    public void setOnSelectedHomeTABListener(OnSelectedHomeTABListener listener) {
        this.mOnSelectedHomeTABListener = listener;
    }

}
