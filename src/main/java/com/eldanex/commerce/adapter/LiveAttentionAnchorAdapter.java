/*
 * Binds followed anchors, given as UserBean items, to avatar rows, with an optional header view at
 * position 0. When a header is set, it adds one to the count and shifts each data index down by
 * one during binding. A tap on an avatar shows a toast if the anchor has no room_id. Otherwise it
 * enters the room, under the same Wi-Fi or non-Wi-Fi switch rule as the other anchor lists.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.bean.UserBean;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;

public class LiveAttentionAnchorAdapter extends RecyclerView.Adapter<LiveAttentionAnchorAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView headImageView1;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header's holder skips the lookups, so its headImageView1 stays null and it has
            // no click handler.
            if (itemView != mHeaderView) {
                headImageView1 = (SimpleDraweeView) itemView.findViewById(R.id.li_latest_head1);
                headImageView1.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof UserBean) {
                UserBean homeAnchor = (UserBean) tag;
                // An empty room_id means the anchor is not live; a toast replaces room entry.
                if (TextUtils.isEmpty(homeAnchor.room_id)) {
                    Toast.makeText(mContext, "当前主播不在麦", Toast.LENGTH_LONG).show();

                } else {
                    boolean isWifi =  PreferencesUtils.isWifi(mContext);
                    boolean openOrClose = new SharedPrefUtil(mContext, "network_flow").getBoolean("network_flow_state", false);
                    if (isWifi) {
                        UIUtils.enterRoom(v.getContext(), Integer.valueOf(homeAnchor.room_id), Long.parseLong(homeAnchor.guagua_id), homeAnchor.guagua_name, homeAnchor.face, true, "", UIUtils.getLiveData(homeAnchor.live_data));
                    } else {
                           // Off Wi-Fi, entry needs "network_flow_state" to be true; the default
                           // is false.
                           if (openOrClose) {
                               UIUtils.enterRoom(v.getContext(), Integer.valueOf(homeAnchor.room_id), Long.parseLong(homeAnchor.guagua_id), homeAnchor.guagua_name, homeAnchor.face, true, "", UIUtils.getLiveData(homeAnchor.live_data));
                           } else {
                            Toast.makeText(mContext, "您当前在非wifi情况下，请打开非wifi开播开关", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    private static final String TAG = "AttentionAnchorAdapter";
    private ArrayList<UserBean> mAnchors;
    private Context mContext;
    //中间的Item类型
    public static final int TYPE_NORMAL = 1;
    //头部Item类型
    public static final int TYPE_HEADER = 0;
    //头部View
    private View mHeaderView;

    public void setHeaderView(View view) {
        // Notifies an insertion at row 0 so the RecyclerView adds the header row without a full
        // refresh.
        mHeaderView = view;
        notifyItemInserted(0);
    }
    public View getHeaderView() {
        return mHeaderView;
    }

    public boolean isHeader(int position) {
        return mHeaderView != null && position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一位加入头部View
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }
    public LiveAttentionAnchorAdapter(ArrayList<UserBean> anchors, Context c) {
        mAnchors = anchors;
        mContext = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // A TYPE_HEADER request only wraps mHeaderView when a header exists; otherwise a normal
        // row is inflated.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ViewHolder(mHeaderView);
        } else {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.li_layout_home_live_attention_item, parent, false);
             holder = new ViewHolder(v);
        }
        return holder;
    }

    // Return the size of your dataset (invoked by the layout manager)

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the count is 0, or 1 with a header.
        int item = 0;
        if (mAnchors == null) {
            item = 0;
        } else {
            item += mAnchors.size();
        }
        if (mHeaderView != null) {
            item++;
        }
        return item;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.d(TAG, "CLASS AttentionAnchorAdapter,FUNC onBindViewHolder(),position:" + position);

        if (mHeaderView != null) {
            //因为第一位加了头部view，所以后面所有的都要减1，position=1,就是第二个数据
            if (position == 0) {
                return;
            }
            // Example: with a header, position 3 binds mAnchors.get(2).
            position--;
        }

        // Positions past the end of the list are left unbound instead of indexed.
        if (position < mAnchors.size()) {
            UserBean anchor1 = mAnchors.get(position);
            holder.headImageView1.setImageURI(Uri.parse(anchor1.face));
            holder.headImageView1.setTag(anchor1);
        }
    }

}
