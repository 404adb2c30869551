/*
 * Specialises the attention and fans list so that tapping an entry first notifies the anchor
 * listener, if one is set, and then opens the user info dialog for that entry.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eldanex.commerce.sdk.room.RoomManager;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog;

/**
 * 我的关注、我的粉丝list适配器
 */
public class MyAttentionFansListAdapter extends AttentionFansListAdapter {

    private RoomManager mRoomManager;

    public MyAttentionFansListAdapter(Context context, OnAttentionAnchorLinstener checkedAnchorListener, RoomManager roomManager) {
        super(context, checkedAnchorListener);
        mRoomManager = roomManager;
    }

    @Override
    public void itemClick(TextView nameTV) {
        if (mCheckedAnchorListener != null) {
            mCheckedAnchorListener.itemClick();
        }
        // The uid is read from the long tag on the tapped name view and passed, with the
        // RoomManager, to the dialog.
        long uid = (long) nameTV.getTag();
        RoomUserInfoDialog dialog = new RoomUserInfoDialog(mContext, mRoomManager);
        dialog.setUserId(uid);
        dialog.show();
    }
}
