/*
 * Shows rooms in a RecyclerView with an optional header view at position 0. View type 0 marks the
 * header and 1 a normal row. A tap on a row's avatar whose tag is a RoomModel enters that room
 * through RoomUtils.
 */
package com.eldanex.commerce.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.util.ArrayList;

public class LiveFollowListAdapter extends RecyclerView.Adapter<LiveFollowListAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView headImageView1;
        private TextView nameTextView1, numTextView1, tv_room_id;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header's holder skips the lookups, so its views stay null and no click handler
            // is attached.
            if (itemView != mHeaderView) {
                headImageView1 = (SimpleDraweeView) itemView.findViewById(R.id.li_room_head1);
                nameTextView1 = (TextView) itemView.findViewById(R.id.li_room_name1);
                numTextView1 = (TextView) itemView.findViewById(R.id.li_room_num1);
                tv_room_id = (TextView) itemView.findViewById(R.id.tv_room_id);
                headImageView1.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof RoomModel) {
                RoomModel room = (RoomModel) tag;

                // Enters using the tagged room's uid, name, roomface and guagua_id, with an empty
                // final argument.
                RoomUtils.enterRoom(v.getContext(), room.uid, room.name, room.roomface, room.guagua_id,"");
            }
        }
    }

    /**
     * An untyped list; only its size is used in this class.
     */
    private ArrayList mAnchors;
    //头部View
    private View mHeaderView;

    public void setHeaderView(View view) {
        // Only stores the view; getItemCount and getItemViewType pick it up the next time they are
        // called.
        mHeaderView = view;
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return 1; // normal item
        }
        if (position == 0) {
            //第一位加入头部View
            return 0; // header
        }
        return 1; // normal item
    }

    public LiveFollowListAdapter(ArrayList anchors) {
        mAnchors = anchors;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The header holder is built only when a header exists and type 0 is requested.
        if (mHeaderView != null && viewType == 0) {
            holder = new ViewHolder(mHeaderView);
        } else {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.li_layout_home_room_item, parent, false);
            holder = new ViewHolder(v);
        }
        return holder;
    }

    // Return the size of your dataset (invoked by the layout manager)

    @Override
    public int getItemCount() {
        // The list must be non-null. Example: 4 rooms plus a header gives 5 rows.
        return mHeaderView == null ? mAnchors.size() : mAnchors.size() + 1;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (getItemViewType(position) != 0 && mHeaderView != null) {
            position--;
        }
    }


}
