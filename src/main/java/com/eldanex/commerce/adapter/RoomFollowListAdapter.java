/*
 * Lists followed rooms as head images in a RecyclerView, with an optional header view at position
 * 0 that shifts each room down by one. Each row shows the entry's high-resolution image and a
 * fixed room marker, and keeps the bound RoomModel as the image's tag. Tapping the image reads the
 * model back and enters that room directly, with no network or preference check.
 */
package com.eldanex.commerce.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.sdk.utils.RoomUtils;

import java.util.ArrayList;

public class RoomFollowListAdapter extends RecyclerView.Adapter<RoomFollowListAdapter.ViewHolder> {

    private ArrayList mAnchors;
    /**
     * When set, this view fills position 0 and serves as the header holder's itemView as it is.
     */
    private View mHeaderView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaderView != null && position == 0) ? 0 : 1;
    }


    /**
     * Entries are cast to RoomModel when bound; the list is held as given, not copied.
     */
    public RoomFollowListAdapter(ArrayList anchors) {
        this.mAnchors = anchors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        View v;
        if (mHeaderView != null && viewType == 0) {
            holder = new ViewHolder(mHeaderView);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_layout_home_attention_item, parent, false);
            holder = new ViewHolder(v);

        }
       return holder;
    }

    @Override
    public int getItemCount() {
        // A header adds one slot: 4 rooms give 5 positions.
        return mHeaderView == null ? mAnchors.size() : mAnchors.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header has nothing to bind and its holder's fields are null.
        if (getItemViewType(position) == 0) {
            return;
        }
        // With a header, position 1 maps to list index 0.
        int i = mHeaderView != null ? position - 1 : position;
        RoomModel anchor1 = (RoomModel) mAnchors.get(i);
        holder.headImageView1.setImageURI(Uri.parse(anchor1.imgurl_hd));
        // Every row gets the same room marker image, whatever the entry holds.
        holder.iv_liveOrRoom.setImageResource(R.drawable.room_biaoshi_pic);
        // The tag lets the click handler find the room currently bound to this recycled holder.
        holder.headImageView1.setTag(anchor1);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView headImageView1;
        private ImageView iv_liveOrRoom;



        public ViewHolder(View itemView) {
            super(itemView);
            // Skips view lookups and the listener for the header view, which has none of these
            // children.
            if (itemView != mHeaderView) {
                headImageView1 = (SimpleDraweeView) itemView.findViewById(R.id.li_latest_head1);
                iv_liveOrRoom = (ImageView) itemView.findViewById(R.id.iv_liveOrRoom);
                headImageView1.setOnClickListener(this);
            }
        }



        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof RoomModel) {
                RoomModel room = (RoomModel) tag;
                RoomUtils.enterRoom(v.getContext(), room.uid, room.name, room.roomface, room.guagua_id,"");
            }
        }
    }
}
