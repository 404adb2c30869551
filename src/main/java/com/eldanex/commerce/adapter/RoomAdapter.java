/*
 * Shows a list of rooms in a RecyclerView, with an optional header view taking adapter position 0
 * and pushing every room down by one. Rows are bound from the untyped list given to the
 * constructor, each entry cast to RoomModel, and the bound model is stored as the tag of the head
 * image. Tapping that image reads the tag back, sends a follow-status request for the room's uid,
 * and enters the room when the device is on wifi or a saved non-wifi preference allows it. When
 * the list uses a grid, the header is made to span the whole row.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import java.util.ArrayList;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {

    /**
     * Entries are cast to RoomModel only at bind time; the caller's list is held as given, not
     * copied.
     */
    private ArrayList mAnchors;
    private Context mContext;


    /**
     * When set, this view fills position 0 and is reused directly as the header holder's itemView;
     * counts and view types both depend on it, so changing it later needs a data-set notification.
     */
    private View mHeaderView;
    //请求关注主播、用户
    private RoomRequest mRoomRequest;


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and type 1 a room row; without a header, position 0 is a room.
        return (mHeaderView != null && position == 0) ? 0 : 1;
    }


    public RoomAdapter(ArrayList anchors, Context mContext) {
        this.mAnchors = anchors;
        this.mContext = mContext;
    }

    @Override
    public RoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RoomAdapter.ViewHolder holder;
        View v;
        if (mHeaderView != null && viewType == 0) {
            holder = new RoomAdapter.ViewHolder(mHeaderView);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_layout_home_room_item, parent, false);
            holder = new RoomAdapter.ViewHolder(v);

        }
        return holder;


    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 5 rooms with a header give 6 positions.
        return mHeaderView == null ? mAnchors.size() : mAnchors.size() + 1;
    }

    @Override
    public void onBindViewHolder(RoomAdapter.ViewHolder holder, int position) {
        // The header row has nothing to bind, and its holder's fields are null.
        if (getItemViewType(position) == 0)
            return;
        // Shifts the adapter position to a list index: with a header, position 3 reads mAnchors
        // index 2.
        int i = mHeaderView != null ? position - 1 : position;
        RoomModel anchor1 = (RoomModel) mAnchors.get(i);
        holder.headImageView1.setImageURI(Uri.parse(anchor1.imgurl_hd));
        holder.nameTextView1.setText(anchor1.roomname);
        holder.numTextView1.setText(holder.numTextView1.getResources().getString(R.string.li_home_latest_num, anchor1.online));
        holder.tv_room_id.setText("ID:" + anchor1.uid);
        // The model rides on the image so the click handler finds the room currently shown, even
        // after the holder is recycled.
        holder.headImageView1.setTag(anchor1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span and each room one: with a span count of 2, the
                    // header fills a row and rooms sit two per row.
                    return getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView headImageView1;
        private TextView nameTextView1;
        private TextView numTextView1;
        private TextView tv_room_id;


        public ViewHolder(View itemView) {
            super(itemView);
            // The header view is passed in as it is, so view lookups and the click listener are
            // set only on inflated room rows.
            if (itemView != mHeaderView) {
                headImageView1 = (SimpleDraweeView) itemView.findViewById(R.id.li_room_head1);
                nameTextView1 = (TextView) itemView.findViewById(R.id.li_room_name1);
                numTextView1 = (TextView) itemView.findViewById(R.id.li_room_num1);
                tv_room_id = (TextView) itemView.findViewById(R.id.tv_room_id);
                //alpha 100
                nameTextView1.getBackground().setAlpha(100);
                headImageView1.setOnClickListener(this);

            }
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof RoomModel) {
                RoomModel room = (RoomModel) tag;

                //请求关注信息
                mRoomRequest = new RoomRequest();
                mRoomRequest.isFollowRoom(room.uid);

                boolean isWifi = PreferencesUtils.isWifi(mContext);
                // Outside wifi, entry is allowed only when the network_flow_state flag in the
                // network_flow preferences is true; a missing flag counts as false.
                boolean openOrClose = new SharedPrefUtil(mContext, "network_flow").getBoolean("network_flow_state", false);
                // On wifi the preference flag is not consulted at all.
                if (isWifi) {
                    RoomUtils.enterRoom(v.getContext(), room.uid, room.name, room.roomface, room.guagua_id,"");
                } else {
                    if (openOrClose){
                        RoomUtils.enterRoom(v.getContext(), room.uid, room.name, room.roomface, room.guagua_id,"");

                    } else {
                        Toast.makeText(mContext, "您当前在非wifi情况下，请打开非wifi开播开关", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    }
}
