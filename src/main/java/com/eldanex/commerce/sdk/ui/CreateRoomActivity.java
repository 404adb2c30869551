package com.eldanex.commerce.sdk.ui;

import android.os.Bundle;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.event.LiveEvent;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播开播: the anchor's own room. CreateRoomDialog asks for the title and the share target;
 * on Start the anchor logs into the room as the uploader, on cancel the screen closes.
 * Started by LiveSDKManager.createRoom with extra "room_params".
 */
public class CreateRoomActivity extends RoomBaseActivity {

    /**
     * 直播标题, set by CreateRoomDialog
     */
    public String liveTitle;

    private boolean isLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mRoomParams != null) {
            Fresco.initialize(this);
            ArrayList<RoomBottomBar.Item> itemList = new ArrayList<RoomBottomBar.Item>();
            itemList.add(new RoomBottomBar.Item(BOTTOM_BAR_MESSAGE, R.drawable.li_btn_room_bottom_bar_message_selector));
            mRoomBottomBar.init(itemList);
            new CreateRoomDialog(this).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveStart(LiveEvent.Start start) {
        liveTitle = start.title;
        isLive = true;
        LiveRoomManager.getInstance().createUploadChannelID();
        LiveRoomManager.getInstance().login(mRoomParams.roomId, getLoginUser());
        mRoomRequest.reqReportMicClient("up", mRoomParams.roomId, "本人开播", liveTitle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveCancel(LiveEvent.LiveCancel cancel) {
        finish();
    }

    @Override
    public void finish() {
        if (isLive) {
            isLive = false;
            mRoomRequest.reqReportMicClient("down", mRoomParams.roomId, "本人关闭直播", liveTitle);
        }
        super.finish();
    }
}
