/*
 * Shows the signed-in user's profile tab: avatar, name, ID, signature, gender icon, follow and fan
 * counts, the room name for anchors, a level badge and the unread private-message count. Each
 * tappable area opens a related screen. Data flows one way: onTabOpen and onResume send user-info
 * and balance requests, and the answers come back as EventBus events on the main thread. The
 * handlers copy those answers into the shared UserManager user object and then redraw from that
 * object. Event delivery depends on onAttach registering the fragment and onDetach unregistering
 * it; isAttach, set in the same pair, gates redraws.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.PushState;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.ContributionRank;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.AttentionFansActivity;
import com.eldanex.commerce.ui.personal.ContactCustomerActivity;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.commerce.ui.personal.PersonalDiamondActivity;
import com.eldanex.commerce.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.commerce.ui.personal.SettingActivity;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人fragment
 */
public class PersonalFragment extends LifeControlFragment implements View.OnClickListener {
    private static final String TAG = "PersonalFragment";
    ArrayList<ContributionRank.RankBean> mRankList = new ArrayList<>();
    // 私信布局
    private View mPrivateLayout;
    // 关注布局
    private LinearLayout mAttentionLayout;
    // 粉丝布局
    private LinearLayout mFanslayout;
    // 头像布局
    private RelativeLayout mHeadLayout;
    // 姓名布局
    private LinearLayout mNameLayout;
    // 设置布局
    private RelativeLayout mSettingLayout;
    // 泉气币
    private RelativeLayout mQiQiCoinLayout;
    // 头像
    private SimpleDraweeView mUserHeadSDV;
    // 姓名
    private TextView mUserNameTV;
    // ID
    private TextView mUserIdTV;
    // 未读数
    private TextView mWeidu;
    // 个人简介
    private TextView mUserSignTV;
    // 关注数
    private TextView mFollowNumTV;
    // 粉丝数
    private TextView mFollowerNumTV;
    // 性别
    private ImageButton mSexIB;
    // 修改编辑按钮
    private ImageButton mNameEditIB;
    // 等级V
    private ImageView mLevelLayout;
    // 房间名称
    private TextView roomName;
    /**
     * Request helpers whose results arrive as events, not return values; they are built in
     * initView and rebuilt lazily in onTabOpen or onResume if still null.
     */
    private HomeRequest mHomeRequest;
    private RoomRequest mRoomRequest;
    private ImageView room_button_select;
    /**
     * True between onAttach and onDetach; initUserInfo draws nothing while it is false.
     */
    private boolean isAttach = false;
    /**
     * Copied from the last successful user-info event and read by initUserInfo to show or hide the
     * room name; stays false until that event arrives.
     */
    private boolean isAnchor = false;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.li_fragment_tabmain_personal, null);
        // Binds every view field and click listener; initUserInfo and onEventNumberWeidu
        // null-check fields because the fragment is registered for events in onAttach, before this
        // runs.
        initView(view);
        return view;
    }

    /**
     * 初始化组件
     */
    private void initView(View v) {
        LogUtils.d(TAG, "CLASS PersonalFragment,FUNC initView(),username:" + UserManager.getUserName());

        // 私信整个界面的点击图标
        mPrivateLayout = (View) v.findViewById(R.id.privatemessage_layout);
        // Each listener set in initView is this fragment; onClick tells the sources apart by view
        // ID.
        mPrivateLayout.setOnClickListener(this);
        // 显示未读消息数量
        mWeidu = (TextView) v.findViewById(R.id.weidu);

        // 修改头像
        mHeadLayout = (RelativeLayout) v.findViewById(R.id.layout_personal_head);
        mHeadLayout.setOnClickListener(this);

        // 修改名称
        mNameLayout = (LinearLayout) v.findViewById(R.id.layout_personal_name);
        mNameLayout.setOnClickListener(this);

        // 关注布局
        mAttentionLayout = (LinearLayout) v.findViewById(R.id.layout_tabmain_personal_attention);
        mAttentionLayout.setOnClickListener(this);

        // 用户头像
        mUserHeadSDV = (SimpleDraweeView) v.findViewById(R.id.sdv_personal_user_head);
        // 用户昵称
        mUserNameTV = (TextView) v.findViewById(R.id.tv_personal_user_name);
        // 用户账号
        mUserIdTV = (TextView) v.findViewById(R.id.tv_personal_userid);
        // 用户所在房间名称
        roomName = (TextView) v.findViewById(R.id.tv_anthor_room_name);
        //跳转到修改界面
        mUserIdTV.setOnClickListener(this);
        // 个人简介
        mUserSignTV = (TextView) v.findViewById(R.id.tv_personal_user_sign);
        mUserSignTV.setOnClickListener(this);

        // 关注数
        mFollowNumTV = (TextView) v.findViewById(R.id.tv_personal_follow_num);
        // 粉丝数
        mFollowerNumTV = (TextView) v.findViewById(R.id.tv_personal_follower_num);
        // 设置按钮
        mSettingLayout = (RelativeLayout) v.findViewById(R.id.layout_personal_setting);
        mSettingLayout.setOnClickListener(this);
        // 粉丝数的线性布局
        mFanslayout = (LinearLayout) v.findViewById(R.id.layout_tabmain_personal_follow);
        mFanslayout.setOnClickListener(this);
        // 泉气币布局
        mQiQiCoinLayout = (RelativeLayout) v.findViewById(R.id.layout_tabmain_personal_qiqicoin);
        mQiQiCoinLayout.setOnClickListener(this);

        // 性别图标
        mSexIB = (ImageButton) v.findViewById(R.id.ib_personal_boy);
        mSexIB.setOnClickListener(this);
        // 等级图标
        mLevelLayout = (ImageView) v.findViewById(R.id.ib_personal_level);
        mLevelLayout.setOnClickListener(this);
        // 姓名编辑按钮
        mNameEditIB = (ImageButton) v.findViewById(R.id.ib_personal_name_edit);
        mNameEditIB.setOnClickListener(this);

        // The level container has its own ID and its own onClick target, separate from the badge
        // image inside it.
        View leveLayout = v.findViewById(R.id.layout_personal_level);
        leveLayout.setOnClickListener(this);

        // Created here so the first onTabOpen or onResume can send requests without building them.
        mHomeRequest = new HomeRequest();
        mRoomRequest = new RoomRequest();
    }

    /**
     * 初始化数据
     */
    private void initUserInfo() {
        LogUtils.d(TAG, "CLASS PersonalFragmentFUNC initUserInfo(),RUN...");
        // Renders only when a user object is cached, the fragment is attached and the text views
        // are bound; otherwise the call does nothing and the next user-info event redraws.
        if (UserManager.getUser() != null && isAttach && mUserHeadSDV != null && mUserIdTV != null
                && mUserNameTV != null && mUserSignTV != null && mFollowNumTV != null && mFollowerNumTV != null) {
            // 头像
            String faceImg = UserManager.getUser().face;
            // An empty face URL leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(faceImg)) {
                mUserHeadSDV.setImageURI(Uri.parse(faceImg));
            }
            // 昵称
            if (TextUtils.isEmpty(UserManager.getUserName())) {
                mUserNameTV.setText(R.string.li_default_name);
            } else {
                mUserNameTV.setText(UserManager.getUserName());
            }
            // 可乐id
            UserManager.getUserID();
            mUserIdTV.setText("可乐ID :" + UserManager.getUserID());
            // 个人简介
            if (!TextUtils.isEmpty(UserManager.getUser().signature)) {
                mUserSignTV.setText(UserManager.getUser().signature);
            } else {
                mUserSignTV.setText(R.string.sdk_sign_null);
            }
            // Anchors see their room name; for everyone else the view is set to GONE, which also
            // removes its space from the layout.
            if (isAnchor) {
                roomName.setVisibility(View.VISIBLE);
                roomName.setText(UserManager.getUser().room_name);
            } else {
                if (roomName.getVisibility() != View.GONE) {
                    roomName.setVisibility(View.GONE);
                }
            }

            // Gender 0 picks the boy icon; any other value picks the girl icon.
            mSexIB.setBackgroundResource((UserManager.getUser().gender == 0) ? R.drawable.li_icon_personal_sex_boy : R.drawable.li_icon_personal_sex_girl);

            // Counts of 10000 or more are shortened by getStringNumFormat, e.g. 25800 becomes
            // "2.5万".
            mFollowNumTV.setText(getStringNumFormat(UserManager.getUser().follow_num));
            mFollowerNumTV.setText(getStringNumFormat(UserManager.getUser().fans_num));
        }
    }

    /**
     * 数字格式化,转换为以万为单位的数字
     */
    private String getStringNumFormat(long num) {
        LogUtils.d(TAG, "CLASS PersonalFragmentFUNC getStringNumFormat(),num" + num);
        long tempInt = 0;
        long tempdDecimal = 0;
        String numStr = "";
        // Below ten thousand, including negative numbers, the value is printed as is.
        if (num < 10000) {
            numStr = num + "";
        } else {
            // Integer part in units of 10000 plus one decimal digit taken from the thousands
            // place, truncated: 123456 gives 12 and (123456 - 120000) / 1000 = 3, so "12.3万";
            // 19999 gives "1.9万", not rounded up.
            tempInt = num / 10000;
            tempdDecimal = (num - tempInt * 10000) / 1000;
            numStr = tempInt + "." + tempdDecimal + "万";
        }
        return numStr;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Routes by clicked view ID; IDs not listed below do nothing.
        switch (view.getId()) {
            // 如果点击的是头像
            case R.id.layout_personal_head:
                intent = new Intent(this.getContext(), HeadImgModifyActivity.class);
                startActivity(intent);
                break;
            // The name area, gender icon, level badge, ID text, signature and edit button all open
            // the same profile editor.
            case R.id.layout_personal_name:
            case R.id.ib_personal_boy:
            case R.id.ib_personal_level:
            case R.id.tv_personal_userid:
            case R.id.tv_personal_user_sign:
            case R.id.ib_personal_name_edit:
                intent = new Intent(this.getContext(), PersonalInfoModifyActivity.class);
                startActivity(intent);
                break;
            // 如果点击的是关注
            case R.id.layout_tabmain_personal_attention:
                Intent attentionIntent = new Intent(this.getContext(), AttentionFansActivity.class);
                // open_flag 0 here and 1 in the fans case is the only difference between the two
                // entries; both pass the SDK user ID as Uid for AttentionFansActivity.
                attentionIntent.putExtra("open_flag", 0);
                attentionIntent.putExtra("Uid", LiveSDKManager.getInstance().getUid());
                startActivity(attentionIntent);
                break;
            // 如果点击的是粉丝数
            case R.id.layout_tabmain_personal_follow:
                Intent fIntent = new Intent(this.getContext(), AttentionFansActivity.class);
                fIntent.putExtra("open_flag", 1);
                fIntent.putExtra("Uid", LiveSDKManager.getInstance().getUid());
                startActivity(fIntent);
                break;

            // 如果点击的是消息
            case R.id.privatemessage_layout:
                UIUtils.startChatSelectActivity(getContext());
                break;
            // 如果点击是泉气币
            case R.id.layout_tabmain_personal_qiqicoin:
                startActivity(new Intent(this.getContext(), PersonalDiamondActivity.class));
                break;
            // 如果点击是等级
            case R.id.layout_personal_level:
                // The level container opens the customer-contact screen, unlike the badge image
                // inside it, which opens the profile editor.
                startActivity(new Intent(getActivity(), ContactCustomerActivity.class));
                break;
            // 如果点击的是设置
            case R.id.layout_personal_setting:
                startActivity(new Intent(this.getContext(), SettingActivity.class));
                break;
        }
    }

    /**
     * 该fragment被选中时的回调
     *
     * @param previousFragment 在该fragment 之前选中的fragment
     */
    @Override
    public void onTabOpen(Fragment previousFragment) {
        super.onTabOpen(previousFragment);
        LogUtils.d(TAG, "CLASS PersonalFragment,FUNC onTabOpen()");
        // 请求用户个人信息

        if (mHomeRequest == null) {
            mHomeRequest = new HomeRequest();
        }
        if (mRoomRequest == null) {
            mRoomRequest = new RoomRequest();
        }
        // Both requests answer asynchronously through onEventUserInfo and onEventUserBalance;
        // nothing on screen changes until those events arrive.
        mHomeRequest.reqUserInfo(UserManager.getUserID());
        mRoomRequest.reqUserBalance(UserManager.getUserID());
    }

    /**
     * Fragment onResume方法
     */
    @Override
    public void onResume() {
        LogUtils.d(TAG, "CLASS PersonalFragment,FUNC onResume()");
        if (mHomeRequest == null) {
            mHomeRequest = new HomeRequest();
        }
        super.onResume();
        // 请求是否有未读消息
        MSGMananger.getInstance().refreshSiWeiduNumber();
        // Refetches on every resume so edits made in the screens opened by onClick show up on
        // return.
        mHomeRequest.reqUserInfo(UserManager.getUserID());
        mRoomRequest.reqUserBalance(UserManager.getUserID());
    }

    @Override
    public void onDetach() {
        LogUtils.d(TAG, "CLASS PersonalFragment,FUNC onDetach()");
        super.onDetach();
        // After this, initUserInfo stops drawing, and unregistering ends event delivery to this
        // fragment.
        isAttach = false;
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance userBalance) {
        // Only successful responses change anything; the level string is stored on the shared user
        // before the badge is chosen from it.
        if (userBalance.isSuccess()) {
            UserManager.getUser().nobleLevel = userBalance.user_level;
            boolean isanchor = userBalance.isanchor;
            // Anchors and viewers use different badge sets selected from the same level string.
            if (isanchor) {
                // 主播 1-7级 徽章
                int i = -1;
                // Anchor levels "1" to "7" map to indexes 0 to 6 and so to star1 to star7; any
                // other value keeps i at -1 and leaves the current badge image unchanged.
                switch (UserManager.getUser().nobleLevel) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                    case "5":
                        i = 4;
                        break;
                    case "6":
                        i = 5;
                        break;
                    case "7":
                        i = 6;
                        break;
                }
                switch (i) {
                    case 0:
                        mLevelLayout.setImageResource(R.drawable.icon_emcee_star1);
                        break;
                    case 1:
                        mLevelLayout.setImageResource(R.drawable.icon_emcee_star2);
                        break;
                    case 2:
                        mLevelLayout.setImageResource(R.drawable.icon_emcee_star3);
                        break;
                    case 3:
                        mLevelLayout.setImageResource(R.drawable.icon_emcee_star4);
                        break;
                    case 4:
                        mLevelLayout.setImageResource(R.drawable.icon_emcee_star5);
                        break;
                    case 5:
                        mLevelLayout.setImageResource(R.drawable.icon_emcee_star6);
                        break;
                    case 6:
                        mLevelLayout.setImageResource(R.drawable.icon_emcee_star7);
                        break;
                }
            } else {
                String nobleLevel = UserManager.getUser().nobleLevel;
                int i = 0;
                // Viewer levels map to a dense index: "1" gives icon_yellow_vip, "2" icon_vip, and
                // "6" through "13" give 3 through 10, e.g. "8" gives 5 and icon_super_daheng. "0"
                // maps to 0, which has no image case, and an unlisted value such as "3" becomes
                // -1; both leave the badge as it was.
                switch (nobleLevel) {
                    case "0":
                        i = 0;
                        break;
                    case "1":
                        i = 1;
                        break;
                    case "2":
                        i = 2;
                        break;
                    case "6":
                        i = 3;
                        break;
                    case "7":
                        i = 4;
                        break;
                    case "8":
                        i = 5;
                        break;
                    case "9":
                        i = 6;
                        break;
                    case "10":
                        i = 7;
                        break;
                    case "11":
                        i = 8;
                        break;
                    case "12":
                        i = 9;
                        break;
                    case "13":
                        i = 10;
                        break;
                    default:
                        i = -1;
                        break;
                }
                switch (i) {
                    case 1:
                        mLevelLayout.setImageResource(R.drawable.icon_yellow_vip);
                        break;
                    case 2:
                        mLevelLayout.setImageResource(R.drawable.icon_vip);
                        break;
                    case 3:
                        mLevelLayout.setImageResource(R.drawable.icon_fushang);
                        break;
                    case 4:
                        mLevelLayout.setImageResource(R.drawable.icon_daheng);
                        break;
                    case 5:
                        mLevelLayout.setImageResource(R.drawable.icon_super_daheng);
                        break;
                    case 6:
                        mLevelLayout.setImageResource(R.drawable.icon_caizhu);
                        break;
                    case 7:
                        mLevelLayout.setImageResource(R.drawable.icon_super_caizhu);
                        break;
                    case 8:
                        mLevelLayout.setImageResource(R.drawable.icon_super_fuwen);
                        break;
                    case 9:
                        mLevelLayout.setImageResource(R.drawable.icon_shoufu);
                        break;
                    case 10:
                        mLevelLayout.setImageResource(R.drawable.icon_zhizun);
                        break;
                }
            }


        }
    }

    /**
     * 个人信息获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(LiveUserInfo userInfo) {
        // Merges a successful response into the shared UserManager user rather than replacing it,
        // so later reads through UserManager see the new values.
        if (userInfo.isSuccess()) {
            LiveUserInfo user = UserManager.getUser();
            // 刷新可乐号
            user.guagua_id = userInfo.guagua_id;
            //更新头像
            if (!TextUtils.isEmpty(userInfo.headImgSmall)) {
                user.headImgSmall = userInfo.headImgSmall;
            }
            if (!TextUtils.isEmpty(userInfo.headImgMid)) {
                user.headImgMid = userInfo.headImgMid;
                // face mirrors the mid-size avatar because face is what initUserInfo displays.
                user.face = userInfo.headImgMid;
            }
            if (!TextUtils.isEmpty(userInfo.headImgBig)) {
                user.headImgBig = userInfo.headImgBig;
            }
            // The remaining fields are copied unconditionally, including empty or zero values.
            user.gender = userInfo.gender;
            user.room_id = userInfo.room_id;
            user.room_name = userInfo.room_name;
            user.guagua_name = userInfo.guagua_name;
            user.coin = userInfo.coin;
            user.user_level = userInfo.user_level;
            user.follow_num = userInfo.follow_num;
            user.fans_num = userInfo.fans_num;
            user.signature = userInfo.signature;
            user.province = userInfo.province;
            user.is_author = userInfo.is_author;
            // Cached on the fragment for initUserInfo, which runs next.
            isAnchor = userInfo.is_author;
            LogUtils.i("bbb", "isAnchor--1111--" + userInfo.is_author + ",room:" + userInfo.room_name);
            LogUtils.d(TAG, "CLASS PersonalFragment,FUNC onEventUserInfo(),SUCCESS");
            // The redraw comes after the merge so the views show the new values.
            initUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(PushState.GET state) {
        // Only caches the push-open flag on the shared user; nothing is redrawn.
        if (state.isSuccess()) {
            UserManager.getUser().isOpenPush = state.isOpen;
        }
    }


    /**
     * 获得主页未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNumberWeidu(NumberWeidu numberWeidu) {
        // Guards against the event arriving before initView has bound the view; the count is shown
        // as plain text, including 0.
        if (mWeidu != null) {
            mWeidu.setText("" + numberWeidu.number);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtils.d(TAG, "CLASS PersonalFragment,FUNC onAttach()");
        super.onAttach(activity);
        isAttach = true;
        // This registration, paired with the unregister in onDetach, is what lets every @Subscribe
        // handler in this class receive events.
        EventBusManager.getInstance().register(this);
    }
}
