/*
 * Shows room users' avatars in a RecyclerView over a list that the caller passes in and that is
 * not copied. Each bind stores the RoomUser as the item view's tag and loads its face URL, or
 * clears the image. A click reads that tag, sends a room user info request for its uid through the
 * adapter's RoomRequest, and sets the public type field to 1.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.room.RoomManager;

import java.util.List;

public class RoomUserAdapter extends RecyclerView.Adapter<RoomUserAdapter.ViewHolder> {
    /**
     * 用户列表
     */
    private List<RoomUser> mUserInfos;
    /**
     * 房间管理类
     */
    private RoomManager mRoomManager;
    /**
     * 网络请求类
     */
    private RoomRequest mRoomRequest;
    /**
     * 主播信息
     */
    private RoomUserInfo mAnchorRoomInfo;
    /**
     * Starts at 0 and becomes 1 after an avatar click sends a request; nothing in this class sets
     * it back.
     */
    public int type = 0;
    private Context mContext;

    public RoomUserAdapter(List<RoomUser> mUserInfos, RoomManager mRoomManager, Context context) {
        super();
        this.mRoomManager = mRoomManager;
        this.mUserInfos = mUserInfos;
        // One request object per adapter, used by every holder's clicks.
        mRoomRequest = new RoomRequest();
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_room_user_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions past the list end are skipped, and that row keeps its previous tag and image.
        if (position < mUserInfos.size()) {
            RoomUser roomUser = mUserInfos.get(position);
            holder.bindData(roomUser);
        }
    }

    @Override
    public int getItemCount() {
        return mUserInfos != null ? mUserInfos.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView userHeadImg;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            userHeadImg = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_head);
            // The holder is its own click listener, set once when the view is created.
            itemView.setOnClickListener(this);
        }

        public void bindData(RoomUser roomUserInfo) {
            // The tag is set even when the user is null, so a click on that row does nothing.
            itemView.setTag(roomUserInfo);
            if (null != roomUserInfo && roomUserInfo.m_szFaceUrl != null) {
                userHeadImg.setImageURI(Uri.parse(roomUserInfo.m_szFaceUrl));
            } else {
                // A null URI clears the image, so a recycled row does not keep the previous user's
                // face.
                userHeadImg.setImageURI((Uri) null);
            }
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A null or other tag fails instanceof, so no request is sent.
            if(tag instanceof RoomUser) {
                RoomUser userInfo = (RoomUser) v.getTag();
                mRoomRequest.reqRoomUserInfo(userInfo.uid);
                type = 1;
            }
        }
    }

}
