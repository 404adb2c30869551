/*
 * Shows a list of users with follow and unfollow buttons, and sends follow or unfollow requests.
 * setAnchorList copies a new list into the adapter's own list and redraws it. onBindViewHolder
 * fills each row from a UserBean, picks which of the two follow icons to show, and stores the
 * row's numeric id as the name view's tag. A click on a follow icon sends a RoomRequest and
 * records the row index through position(). A tap anywhere else on the row makes the ViewHolder
 * call itemClick, which reads that tag back and opens PersonalMainActivity for that user.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.sdk.utils.ImageDownloadThread;

import java.util.ArrayList;

/**
 * 关注我的列表 、我的关注列表
 */

public class AttentionFansListAdapter extends RecyclerView.Adapter<AttentionFansListAdapter.ViewHolder> {

    private static final String TAG = "AttentionFansListAdapter";
    protected OnAttentionAnchorLinstener mCheckedAnchorListener;
    private ArrayList<UserBean> mAnchorList = new ArrayList<UserBean>();
    /**
     * Created once in the constructor and reused for every row's avatar download.
     */
    private ImageDownloadThread mImageDownloadThread = null;
    protected Context mContext;
    /**
     * Holds the id of the last row whose unfollow icon was clicked while online; only the unfollow
     * listener writes it.
     */
    private String guagua_id;
    /**
     * Index of the last row whose follow or unfollow icon was clicked, set through position(); it
     * stays 0 until the first click.
     */
    public int mPosition = 0;

    public AttentionFansListAdapter(Context mContext, OnAttentionAnchorLinstener listener) {
        this.mCheckedAnchorListener = listener;
        this.mContext = mContext;
        this.mImageDownloadThread = new ImageDownloadThread();
    }

    // 取消或者关注当前的position
    public int position(int position) {
        // mPosition is public, so the stored index can be read from outside; for example, a click
        // on row 3 leaves it at 3.
        mPosition = position;
        return mPosition;
    }

    public void setAnchorList(ArrayList<UserBean> anchorList) {
        // Passing null throws a NullPointerException here, before the list is touched.
        LogUtils.d(TAG, "CLASS " + TAG + ",FUNC setAnchorList(),anchorList.size():" + anchorList.size());
        // Clearing and then adding copies the entries into the adapter's own list, so later
        // changes to the caller's list are not shown until this method is called again.
        mAnchorList.clear();
        mAnchorList.addAll(anchorList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_item_attention_fans_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UserBean anchor = mAnchorList.get(position);
        String headerUrl = anchor.face;
        int fwstate = anchor.fwstate;
        // fwstate 0 shows the follow icon, while 1 and 3 both show the followed icon. Any other
        // value leaves both icons as the recycled holder last had them.
        if (0 == fwstate) {
            holder.iv_followed.setVisibility(View.GONE);
            holder.iv_follow.setVisibility(View.VISIBLE);
        } else if (1 == fwstate) {
            holder.iv_follow.setVisibility(View.GONE);
            holder.iv_followed.setVisibility(View.VISIBLE);
        } else if (3 == fwstate) {
            holder.iv_follow.setVisibility(View.GONE);
            holder.iv_followed.setVisibility(View.VISIBLE);
        }

        /*
         * 根据guagua_id判断是否要显示关注图标 如果本人和列表里面的人相等不显示关注图标
         */
        String ggid = mAnchorList.get(position).guagua_id;
        // Matching the logged-in uid hides both icons on the user's own row and overrides the
        // fwstate choice above, so this check must run after that block.
        long mUid = LiveSDKManager.getInstance().getUid();// 获取当前用户的id
        // itemClick reads the row's uid from the name view's tag
        holder.tv_realName.setTag(Long.parseLong(ggid));
        // guagua_id must be a decimal long, since Long.parseLong throws NumberFormatException
        // otherwise and binding of the row stops.
        if (Long.parseLong(ggid) == mUid) {
            holder.iv_follow.setVisibility(View.GONE);
            holder.iv_followed.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty also treats null as empty, so a missing face URL shows the default
        // header drawable and starts no download.
        if (!TextUtils.isEmpty(anchor.face)) {
            mImageDownloadThread.download(headerUrl, holder.iv_header, mContext, 102);// 下载图片
        } else {
            holder.iv_header.setImageResource(R.drawable.xiaowo_header_normal);
        }

        // gender must be non-null; a value equal to the male literal picks the boy icon, and any
        // other value picks the girl icon.
        holder.iv_sex.setImageResource(anchor.gender.equals("男") ? R.drawable.li_icon_attention_boy
                : R.drawable.li_icon_attention_girl);
        if (TextUtils.isEmpty(anchor.guagua_name)) {
            holder.tv_realName.setText(R.string.sdk_username_null);
        } else {
            holder.tv_realName.setText(anchor.guagua_name);
        }
        if (TextUtils.isEmpty(anchor.signature)) {
            holder.describe.setText(R.string.sdk_sign_null);
        } else {
            holder.describe.setText(anchor.signature);
        }
        // 点击关注
        holder.iv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound, and the listener looks
                // the user up again in mAnchorList by that index at click time. With no network,
                // only a toast is shown and no request is sent.
                if (!Utils.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(mContext, R.string.live_net_error);
                } else {
                    RoomRequest roomRequest = new RoomRequest();
                    roomRequest.reqFollow(Long.valueOf(mAnchorList.get(position).guagua_id));
                    position(position);
                }
            }
        });
        // 点击取消关注
        holder.iv_followed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!Utils.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(mContext, R.string.live_net_error);
                } else {
                    RoomRequest roomRequest = new RoomRequest();
                    // Unlike the follow path, this one keeps the id in the guagua_id field before
                    // sending cancelFollow.
                    guagua_id = mAnchorList.get(position).guagua_id;
                    roomRequest.cancelFollow(Long.valueOf(guagua_id));
                    position(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAnchorList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_realName;
        private TextView describe;
        private ImageView iv_sex;
        private ImageView iv_follow;
        private ImageView iv_followed;
        private ImageView iv_header;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_realName = (TextView) itemView.findViewById(R.id.tv_realName);
            describe = (TextView) itemView.findViewById(R.id.describe);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            iv_follow = (ImageView) itemView.findViewById(R.id.iv_follow);
            iv_followed = (ImageView) itemView.findViewById(R.id.iv_followed);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            // The whole row is clickable, and the name view is passed because onBindViewHolder
            // stores the row's user id as its tag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(tv_realName);
                }
            });
        }
    }

    public void itemClick(TextView nameTV) {
        // The tag must already have been set by onBindViewHolder; the cast unboxes it to the long
        // that is sent as the "userId" extra.
        long uid = (Long) nameTV.getTag();
        Intent pintent = new Intent(mContext, PersonalMainActivity.class);
        pintent.putExtra("userId", uid);
        mContext.startActivity(pintent);
    }
}
