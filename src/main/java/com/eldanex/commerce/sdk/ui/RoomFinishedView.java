/*
 * End-of-room screen showing the anchor's portrait, name, audience count, a follow button and a
 * go-home button. bindData fills the views from RoomParams and sends follow-state and last-live
 * requests. The results come back as EventBus events, which this view receives only while
 * attached, because it registers in onAttachedToWindow and unregisters in onDetachedFromWindow.
 * Clicking follow sends a follow or unfollow request depending on the current label, and the
 * follow event handlers rewrite that label. Go home posts RoomEvent.Close.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.LastLiveInfo;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间结束界面
 *
 */
public class RoomFinishedView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept as a String so setText shows the number itself; an int would be read by setText as a
     * resource id.
     */
    private String userCount = "0";

    private SimpleDraweeView mImgUserPortrait;
    private TextView mTvUserName;
    private TextView mTvAudienceNum;
    private Button mBtnFollow;

    private RoomParams mRoomParams;

    public RoomFinishedView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.li_room_status_finished, this, true);

        mImgUserPortrait = (SimpleDraweeView) this.findViewById(R.id.img_user_portrait);
        mTvUserName = (TextView) this.findViewById(R.id.tv_user_name);
        mTvAudienceNum = (TextView) this.findViewById(R.id.tv_audience_num);
        mBtnFollow = (Button) this.findViewById(R.id.btn_follow_anchor);
        // Hidden until bindData or a FollowState event decides what to show.
        mBtnFollow.setVisibility(View.INVISIBLE);
        mBtnFollow.setOnClickListener(this);
        this.findViewById(R.id.btn_go_home).setOnClickListener(this);

        mTvAudienceNum.setText("0");
    }

    /**
     * Must run before any click or event reaches this view, since the follow handlers read
     * mRoomParams.anchorId.
     */
    public void bindData(RoomParams roomParams, boolean isFollow, int userCount) {
        mRoomParams = roomParams;
        // Clamps the count: -3 is shown as "0", and 12 as "12".
        if (userCount <= 0) {
            this.userCount = "0";
        } else {
            this.userCount = "" + userCount;
        }

        LogUtils.e("roomfinish", "uid2:" + mRoomParams.anchorId);
        // On the anchor's own room the follow button is removed and no follow-state request is
        // sent.
        if (LiveSDKManager.getInstance().getUid() == mRoomParams.anchorId) {
            mBtnFollow.setVisibility(View.GONE);
        } else {
            // When isFollow is true, the button stays invisible until a FollowState event with
            // fwstate 1 or 3 shows it with the followed label; otherwise it shows the follow label
            // now.
            new RoomRequest().reqIsFollow(mRoomParams.anchorId);
            mBtnFollow.setVisibility(View.VISIBLE);
            if (isFollow) {
                mBtnFollow.setVisibility(View.INVISIBLE);
            } else {
                mBtnFollow.setVisibility(View.VISIBLE);
                mBtnFollow.setText(R.string.sdk_room_follow_anchor);
            }
        }

        mImgUserPortrait.setImageURI(Uri.parse(mRoomParams.anchorHead));
        if (TextUtils.isEmpty(mRoomParams.anchorName)) {
            mTvUserName.setText(R.string.sdk_username_null);
        } else {
            mTvUserName.setText(mRoomParams.anchorName);
        }

        mTvAudienceNum.setText(this.userCount);
        // Its LastLiveInfo reply only redraws the stored count in onEventLastLive.
        new RoomRequest().reqRoomLastLive(mRoomParams.anchorId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_follow_anchor) {
            LogUtils.e("roomfinish", "uid:" + mRoomParams.anchorId);
            // The choice rests on the label matching this literal exactly; any other text,
            // including the follow label, sends a follow request.
            if (mBtnFollow.getText().equals("已关注")) {
                new RoomRequest().cancelFollow(mRoomParams.anchorId);
            } else {
                new RoomRequest().reqFollow(mRoomParams.anchorId);
            }
        } else if (id == R.id.btn_go_home) {
            EventBusManager.getInstance().post(new RoomEvent.Close());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow) {
        // On success the label follows follow.isFollow, so the next click sends the opposite
        // request.
        if (follow.isSuccess()) {
            mBtnFollow.setText(follow.isFollow ? R.string.sdk_room_has_followed : R.string.sdk_room_follow_anchor);
        } else {
            // 登录已失效
            if (follow.getErrorCodeID() == 200300) {
                // Login-expired handling is skipped when no room callback is registered.
                if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                    LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                }
            } else {
                ToastUtils.showToast(getContext(), R.string.li_follow_fail);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState followState) {
        // Ignores failed replies and replies for other users. fwstate 1 or 3 shows the followed
        // label, 0 shows the follow label, and any other value leaves the button unchanged.
        if (followState.isSuccess() && followState.uid == mRoomParams.anchorId) {
            if (followState.isSuccess()) {
                if (followState.fwstate == 1 || followState.fwstate == 3) {
                    mBtnFollow.setVisibility(View.VISIBLE);
                    mBtnFollow.setText(R.string.sdk_room_has_followed);
                } else if (followState.fwstate == 0) {
                    mBtnFollow.setVisibility(View.VISIBLE);
                    mBtnFollow.setText(R.string.sdk_room_follow_anchor);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLastLive(LastLiveInfo lastInfo) {
        // Only redraws the count stored by bindData; nothing from lastInfo is used.
        mTvAudienceNum.setText(this.userCount);
        if (lastInfo.isSuccess()) {

        }
    }
}
