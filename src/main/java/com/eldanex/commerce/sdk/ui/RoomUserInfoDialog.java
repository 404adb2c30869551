/*
 * Shows a room member's profile card in a dialog and lets the viewer follow or unfollow, report,
 * manage or open that member's home page. Callers set either a full RoomUserInfo or just a uid,
 * then call show(). show() registers the dialog on the event bus and either fills the views at
 * once or requests the profile; in both cases it also requests the follow state. Subscriber
 * methods take RoomUserInfo, FollowState, Follow and UserBalance events on the main thread and
 * update the views, matching most of them against mUid. dismiss() unregisters, so each show() is
 * paired with a dismiss().
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.event.LiveEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.RoomManager;
import com.eldanex.commerce.sdk.room.im.MSGMananger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomUserInfoDialog extends RoomUserInfoBaseDialog {
    private static final String TAG = RoomUserInfoDialog.class.getSimpleName();
    /**
     * Zero means no user chosen; show() returns early when this is not positive and no cached info
     * exists.
     */
    private long mUid = 0;
    /**
     * These lookups run right after the superclass constructor returns, so they only find views if
     * that constructor has already inflated the layout.
     */
    private SimpleDraweeView mUserHeadImg = (SimpleDraweeView) this
            .findViewById(R.id.li_user_head);
    private TextView mUserNameTxt = (TextView) this
            .findViewById(R.id.li_txt_user_name);
    private ImageView mUserGenderImg = (ImageView) this
            .findViewById(R.id.li_img_gender);
    private TextView mUserLocationTxt = (TextView) this
            .findViewById(R.id.li_txt_location);
    private TextView mUserSignatureTxt = (TextView) this
            .findViewById(R.id.li_txt_signature);
    private TextView mUserFollowsTxt = (TextView) this
            .findViewById(R.id.li_txt_follows);
    private TextView mUserGoldTxt = (TextView) this
            .findViewById(R.id.li_txt_gold);
    private TextView mUserFansTxt = (TextView) this
            .findViewById(R.id.li_txt_fans);
    private Button mFollowBtn = (Button) this.findViewById(R.id.li_btn_follow);
    private Button mCancelFollow = (Button) this
            .findViewById(R.id.li_btn_cancel_follow);
    private Button mGotoHomeBtn = (Button) this
            .findViewById(R.id.li_btn_goto_home);
    private TextView tv_author_id = (TextView) this.findViewById(R.id.tv_author_id);
    private RoomRequest mRoomRequest;
    /**
     * Local copy of the profile; it carries the isFriend value (1 or 2) and the uid handed to
     * MSGMananger.
     */
    private LiveUserInfo mUserInfo;
    private RoomManager mRoomManager;
    private RoomUserInfo mRoomUserInfo;
    private boolean mIsFollowed;

    public RoomUserInfoDialog(Context context, RoomManager roomManager) {
        super(context);
        findViewById(R.id.li_top_relative_layout).setOnClickListener(this);
        findViewById(R.id.li_user_head).setOnClickListener(this);
        findViewById(R.id.li_txt_report).setOnClickListener(this);
        findViewById(R.id.li_txt_manage).setOnClickListener(this);
        findViewById(R.id.li_img_close).setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mGotoHomeBtn.setOnClickListener(this);
        mCancelFollow.setOnClickListener(this);
        mRoomRequest = new RoomRequest();
        mUserInfo = new LiveUserInfo();
        mRoomManager = roomManager;
    }

    @Override
    public int customLayout() {
        return R.layout.li_dialog_room_user_info;
    }

    /**
     * Caches the profile, copies it into mUserInfo, then sets the same id, so setUserId keeps the
     * cache instead of clearing it.
     */
    public void setRoomUserInfo(RoomUserInfo userInfo) {
        mRoomUserInfo = userInfo;
        mUserInfo.clone(mRoomUserInfo);
        setUserId(userInfo.guagua_id);
    }

    /**
     * Drops cached info that belongs to a different user, so show() fetches fresh data. Example:
     * cache holds 42 and setUserId(7) is called, so the cache becomes null and show() requests
     * user 7.
     */
    public void setUserId(long uid) {
        if (mRoomUserInfo != null && mRoomUserInfo.guagua_id != uid) {
            mRoomUserInfo = null;
        }
        mUid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Nothing to show without user info or a valid uid
        if (mRoomUserInfo == null && mUid <= 0) {
            return;
        }
        // The manage entry appears only when viewing someone else and the viewer is an admin but
        // not the anchor.
        if (mUid != LiveSDKManager.getInstance().getUid() && !mRoomManager.isAnchor() && mRoomManager.isAdmin()) {
            findViewById(R.id.li_txt_manage).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.li_txt_manage).setVisibility(View.GONE);
        }

        if (mUid != LiveSDKManager.getInstance().getUid()) {
            findViewById(R.id.li_txt_report).setVisibility(View.VISIBLE);//举报
        } else {
            findViewById(R.id.li_txt_report).setVisibility(View.GONE);
        }
        // Registration comes before the requests are issued, so events posted in reply can reach
        // the handlers below.
        EventBusManager.getInstance().register(this);

        // With cached info the views are filled at once and only the follow state is requested;
        // otherwise both the follow state and the profile are requested by uid.
        if (mRoomUserInfo != null) {
            // 用户消息存在情况下判断是否关注过了
            mRoomRequest.reqUserIsFollow(mRoomUserInfo.guagua_id);
            initUserInfo(mRoomUserInfo);
        } else {
            mRoomRequest.reqUserIsFollow(mUid);
            mRoomRequest.reqRoomUserInfo(mUid);
        }

        super.show();
    }

    /**
     * Fills every profile view and falls back to string resources when location, signature or name
     * is empty. The follow buttons start from userInfo.isFollow, and a later FollowState event can
     * override them.
     */
    private void initUserInfo(RoomUserInfo userInfo) {
        int gendar = userInfo.isMale() ? R.drawable.li_global_male
                : R.drawable.li_global_female;
        mUserGenderImg.setImageResource(gendar);
        if (TextUtils.isEmpty(userInfo.province)) {
            mUserLocationTxt
                    .setText(getContext().getResources().getString(
                            R.string.li_no_location));
        } else {
            mUserLocationTxt.setText(userInfo.province);
        }
        if (TextUtils.isEmpty(userInfo.signature)) {
            mUserSignatureTxt.setText(getContext().getText(
                    R.string.sdk_sign_null));
        } else {
            mUserSignatureTxt.setText(userInfo.signature);
        }
        mUserFollowsTxt.setText(getStringNumFormat(userInfo.follow_num));
        mUserGoldTxt.setText(userInfo.coin);
        mUserFansTxt.setText(getStringNumFormat(userInfo.fans_num));
        mUserHeadImg.setImageURI(Uri.parse(userInfo.headImgSmall));
        if (!TextUtils.isEmpty(userInfo.guagua_name)) {
            mUserNameTxt.setText(userInfo.guagua_name);
        } else {
            mUserNameTxt.setText(R.string.sdk_username_null);
        }

        boolean isFollow = userInfo.isFollow;
        if (isFollow) {
            mCancelFollow.setVisibility(View.VISIBLE);
            mFollowBtn.setVisibility(View.GONE);
        } else {
            mCancelFollow.setVisibility(View.GONE);
            mFollowBtn.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns the numeric id into text for the TextView.
        tv_author_id.setText(userInfo.guagua_id + "");
    }

    /**
     * Counts below 10000 are shown as plain digits. Larger counts are shown in units of 10000 with
     * one truncated decimal. Example: 123456 gives wan 12 and qian (123456 - 120000) / 1000 = 3,
     * so the text is "12.3万". Negative numbers take the plain branch.
     */
    private String getStringNumFormat(long num) {
        String strNum = "";
        if (num < 10000) {
            strNum = "" + num;
        } else {
            long wan = num / 10000;
            long qian = (num - wan * 10000) / 1000;
            strNum = wan + "." + qian + "万";
        }

        return strNum;

    }

    @Override
    public void dismiss() {
        // Undoes the registration made in show(), so closing the dialog stops the subscriber
        // methods from running.
        EventBusManager.getInstance().unregister(this);
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        mIsFollowed = follow.isFollow;
        if (follow.guagua_id.equals(String.valueOf(mUid))) {
            if (follow.isSuccess()) {
                if (follow.isFollow) {
                    if (mRoomUserInfo != null) {
                        mRoomUserInfo.isFollow = follow.isFollow;
                    }

                    mCancelFollow.setVisibility(View.VISIBLE);
                    mFollowBtn.setVisibility(View.GONE);
                    // This branch is reached only when follow.isFollow is true, so isFriend always
                    // becomes 2 here.
                    mUserInfo.isFriend = follow.isFollow ? 2 : 1;
                } else {
                    if (!follow.isFollow) {
                        if (mRoomUserInfo != null) {
                            mRoomUserInfo.isFollow = follow.isFollow;
                        }

                        mCancelFollow.setVisibility(View.GONE);
                        mFollowBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Error code 200300 calls the host's exitLogin when a room callback is set; any
                // other error falls through to a toast.
                if (follow.getErrorCodeID() == 200300) {
                    if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                        LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                    }
                } else {
                    // Picks the failure message from which follow button is currently shown.
                    if (mCancelFollow.getVisibility() == View.VISIBLE) {
                        ToastUtils.showToast(getContext(), R.string.li_follow_cancel_fail);
                    } else {
                        mFollowBtn.setEnabled(true);
                        ToastUtils.showToast(getContext(), R.string.li_follow_fail);
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState followState) {
        if (followState.isSuccess()) {//是否关注
            if (followState.fwstate == 1 || followState.fwstate == 3) {
                mFollowBtn.setVisibility(View.GONE);
                mCancelFollow.setVisibility(View.VISIBLE);
            } else if (followState.fwstate == 0) {
                mFollowBtn.setVisibility(View.VISIBLE);
                mCancelFollow.setVisibility(View.GONE);
            }
        } else {
            // A failed state query re-enables the follow button, which mirrors the follow-failure
            // path in onEventFollow.
            mFollowBtn.setEnabled(true);
        }
    }

    /**
     * Sets the follow button's text, color and enabled state, and syncs the friend list in
     * MSGMananger using mUserInfo.uid, with isFriend 2 for followed and 1 for not followed.
     */
    public void initFollowText(boolean isFollow) {
        if (isFollow) {
            mFollowBtn.setText(R.string.sdk_userhome_has_attentioned);
            mFollowBtn.setTextColor(Color.GRAY);
            mFollowBtn.setEnabled(false);
            mUserInfo.isFriend = 2;
            MSGMananger.mInstance.addFriend(mUserInfo.uid);
        } else {
            mFollowBtn.setText(R.string.sdk_userhome_add_attention);
            mFollowBtn.setTextColor(0xffffc332);
            mFollowBtn.setEnabled(true);
            mUserInfo.isFriend = 1;
            MSGMananger.mInstance.deleteFriend(mUserInfo.uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo userInfo) {
        if (userInfo.isSuccess() && userInfo.guagua_id == mUid) {//请求用户信息
            mRoomUserInfo = userInfo;
            initUserInfo(userInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance info) {
        if (!info.isSuccess()) {
            if (info.getErrorCodeID() == 200300) {
                if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int resId = v.getId();
        if (resId == R.id.li_txt_report) {
            // Dismissing unregisters the dialog, but mUid and mRoomManager stay set, so the
            // confirm callback below can still send the report.
            dismiss();

            final GAlertDialog.Builder builder = new GAlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("确定举报吗？");
            builder.setPositiveButton("确定");
            builder.setNegativeButton("取消");
            builder.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ToastUtils.showToast(getContext(), "举报成功，我们会尽快妥善处理！");
                        // Only the positive button sends the report, after the toast is shown; the
                        // negative button does nothing.
                        mRoomRequest.reqReport(mUid, mRoomManager.getRoomId());
                    }
                }
            });
            builder.showCenter();
        } else if (resId == R.id.li_img_close) {
            dismiss();
        } else if (resId == R.id.li_txt_manage) {
            dismiss();
            // Posted after dismiss(), so this dialog is no longer registered when the Manage event
            // is delivered.
            EventBusManager.getInstance().post(new LiveEvent.Manage(mUid));
        } else if (resId == R.id.li_btn_follow) {// 添加关注
            // The button is not disabled here; the outcome arrives through onEventFollow, which
            // re-enables it on failure.
            mRoomRequest.reqFollow(mUid);
        }  else if (resId == R.id.li_btn_cancel_follow) {//取消关注

            mRoomRequest.cancelFollow(mUid);
        } else if (resId == R.id.li_btn_goto_home) {// 跳到主页
            // Nothing happens without a room callback. Every shown path that keeps mRoomUserInfo
            // makes its guagua_id equal mUid, so both branches open the same user.
            if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                dismiss();
                if (mRoomUserInfo != null) {
                    LiveSDKManager.getInstance().getmRoomCallBack()
                            .openPersonalMainPage(mRoomUserInfo.guagua_id);
                } else {
                    LiveSDKManager.getInstance()
                            .getmRoomCallBack().openPersonalMainPage(mUid);

                }
            }
        } else if (resId == R.id.li_top_relative_layout) {
            dismiss();
        }
    }
}
