/*
 * Binds a list of HomeAnchor items to rows that each show an avatar, a name and an online count.
 * The anchor is stored as the avatar's tag when a row is bound. A tap reads that tag and enters
 * the anchor's room, but only on Wi-Fi or when the stored non-Wi-Fi switch is on; otherwise it
 * shows a toast.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;

public class LatestAnchorAdapter extends RecyclerView.Adapter<LatestAnchorAdapter.ViewHolder> {

// Provide a reference to the views for each data item

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView headImageView1;
        private TextView nameTextView1, numTextView1;

        public ViewHolder(View itemView) {
            super(itemView);
            headImageView1 = (SimpleDraweeView) itemView.findViewById(R.id.li_latest_head1);
            nameTextView1 = (TextView) itemView.findViewById(R.id.li_latest_name1);
            numTextView1 = (TextView) itemView.findViewById(R.id.li_latest_num1);
            headImageView1.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof HomeAnchor) {
                HomeAnchor homeAnchor = (HomeAnchor) tag;
                // Converts the raw live_data into liveData before it is passed into the room.
                homeAnchor.liveData = UIUtils.getLiveData(homeAnchor.live_data);
                // Off Wi-Fi, entry depends on "network_flow_state" in the "network_flow"
                // preferences, which defaults to false, so an unset switch blocks entry.
                boolean isWifi =  PreferencesUtils.isWifi(mContext);
                boolean openOrClose =  new SharedPrefUtil(mContext,"network_flow").getBoolean("network_flow_state",false);
                if(isWifi){
                    // Integer.valueOf and Long.parseLong throw NumberFormatException if roomId or
                    // guagua_id is not numeric.
                    UIUtils.enterRoom(v.getContext(), Integer.valueOf(homeAnchor.roomId), Long.parseLong(homeAnchor.guagua_id), homeAnchor.userName, homeAnchor.bigHeadImg, false, "", homeAnchor.liveData);
                }else {
                    if(openOrClose){
                        UIUtils.enterRoom(v.getContext(), Integer.valueOf(homeAnchor.roomId), Long.parseLong(homeAnchor.guagua_id), homeAnchor.userName, homeAnchor.bigHeadImg, false, "", homeAnchor.liveData);
                     }else{
                        Toast.makeText(mContext,"您当前在非wifi情况下，请打开非wifi开播开关", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private ArrayList<HomeAnchor> mAnchors;
    /**
     * Static and shared by all holders; each new adapter overwrites it with its own application
     * context.
     */
    private static Context mContext;

    public LatestAnchorAdapter(ArrayList<HomeAnchor> anchors, Context c) {
        mAnchors = anchors;
        mContext = c.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_layout_home_latest_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Return the size of your dataset (invoked by the layout manager)

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mAnchors != null ? mAnchors.size() : 0;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        HomeAnchor anchor1 = mAnchors.get(position);
        holder.headImageView1.setImageURI(Uri.parse(anchor1.midHeadImg));
        holder.nameTextView1.setText(anchor1.userName);
        holder.numTextView1.setText(holder.numTextView1.getResources().getString(R.string.li_home_latest_num, anchor1.onlineNum));
        // The tag is what onClick reads; an avatar bound before this line would ignore taps.
        holder.headImageView1.setTag(anchor1);
    }


}
