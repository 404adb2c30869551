/*
 * End-of-live screen showing the anchor's portrait, name and audience count, plus a go-home button
 * that posts RoomEvent.Close. bindData fills the views, clamps the count and requests last-live
 * info. onEventLastLive is marked as an EventBus subscriber and only redraws the stored count.
 * This class itself never registers with EventBusManager, because its attach and detach hooks only
 * call super.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.LastLiveInfo;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.RoomRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间直播结束界面
 *
 */
public class RoomLiveFinishedView extends FrameLayout implements View.OnClickListener {
    /**
     * Audience count clamped to zero or more by bindData.
     */
    private int userCount = 0;

    private SimpleDraweeView mImgUserPortrait;
    private TextView mTvUserName;
    private TextView mTvAudienceNum;

    private RoomParams mRoomParams;

    public RoomLiveFinishedView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.li_room_status_live_finished, this, true);

        mImgUserPortrait = (SimpleDraweeView) this.findViewById(R.id.img_user_portrait);
        mTvUserName = (TextView) this.findViewById(R.id.tv_user_name);
        mTvAudienceNum = (TextView) this.findViewById(R.id.tv_audience_num);
        this.findViewById(R.id.btn_go_home).setOnClickListener(this);
    }

    /**
     * Must be called before the view is shown, since the views are blank until then; for example,
     * a count of -5 is stored as 0 and 40 as 40.
     */
    public void bindData(RoomParams roomParams, int userCount) {
        mRoomParams = roomParams;
        if (userCount <= 0) {
            this.userCount = 0;
        } else {
            this.userCount = userCount;
        }

        mImgUserPortrait.setImageURI(Uri.parse(mRoomParams.anchorHead));
        if (TextUtils.isEmpty(mRoomParams.anchorName)) {
            mTvUserName.setText(R.string.sdk_username_null);
        } else {
            mTvUserName.setText(mRoomParams.anchorName);
        }

        // Concatenating with "" turns the count into text; passing the int alone would make
        // setText treat it as a resource id.
        mTvAudienceNum.setText("" + this.userCount);
        new RoomRequest().reqRoomLastLive(mRoomParams.anchorId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_home) {
            EventBusManager.getInstance().post(new RoomEvent.Close());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLastLive(LastLiveInfo lastInfo) {
        // Ignores lastInfo and shows the count stored by bindData again.
        mTvAudienceNum.setText("" + userCount);
    }
}
