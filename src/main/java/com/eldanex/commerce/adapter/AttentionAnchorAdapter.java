/*
 * Shows followed anchors as image tiles in a RecyclerView, with an optional header view at
 * position 0. Once a header is set, every position shifts by one: getItemCount adds one,
 * getItemViewType reports TYPE_HEADER for position 0, and onBindViewHolder subtracts one before
 * indexing mAnchors. Tapping a tile sends a RoomRequest.isFollowRoom request. It then enters the
 * room through RoomUtils.enterRoom if the device is on Wi-Fi or the stored "network_flow_state"
 * flag is true, and otherwise shows a toast.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;

import java.util.ArrayList;

public class AttentionAnchorAdapter extends
		RecyclerView.Adapter<AttentionAnchorAdapter.ViewHolder> {

	/**
	 * View types returned by getItemViewType and checked in onCreateViewHolder.
	 */
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;

	private static final String TAG = "AttentionAnchorAdapter";
	private ArrayList<HomeAnchor> mAnchors;
	private Context mContext;

	private View mHeaderView;

	/**
	 * notifyItemInserted(0) announces the new row at position 0, matching the extra count
	 * getItemCount adds once mHeaderView is non-null.
	 */
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		notifyItemInserted(0);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public boolean isHeader(int position) {
		// True only when a header is set and the position is 0; with no header, position 0 is an
		// ordinary anchor.
		return mHeaderView != null && position == 0;
	}

	@Override
	public int getItemViewType(int position) {
		return (mHeaderView == null || position != 0) ? TYPE_NORMAL : TYPE_HEADER;
	}

	public AttentionAnchorAdapter(ArrayList<HomeAnchor> anchors, Context context) {
		this.mAnchors = anchors;
		this.mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			// The header holder wraps the supplied view itself rather than an inflated one.
			holder = new ViewHolder(mHeaderView);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.li_layout_home_attention_item, parent, false);
			holder = new ViewHolder(v);
		}
		return holder;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero anchors; for example, 5 anchors plus a header give a count of
		// 6.
		int count = (mAnchors == null) ? 0 : mAnchors.size();
		if (null != mHeaderView)
			count++;
		return count;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		LogUtils.d(TAG,
				"CLASS AttentionAnchorAdapter,FUNC onBindViewHolder(),position:"
						+ position);
		// With a header, adapter position 3 maps to anchor index 2; the header row itself is left
		// unbound.
		int curPosition = position;
		if (null != mHeaderView) {
			if (position == 0)
				return;
			else
				curPosition--;
		}
		// Positions past the end of the list leave the row unbound instead of indexing out of
		// range.
		if (curPosition < mAnchors.size()) {
			HomeAnchor roomModel = mAnchors.get(curPosition);
			holder.headImageView1.setImageURI(Uri
					.parse(roomModel.imgurl));
			holder.iv_liveOrRoom.setImageResource(R.drawable.room_biaoshi_pic);
			// The tag is what onClick reads to know which anchor the tile shows.
			holder.headImageView1.setTag(roomModel);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private SimpleDraweeView headImageView1;
		private ImageView iv_liveOrRoom;

		public ViewHolder(View itemView) {
			super(itemView);
			// The header view has none of these children, so the lookups are skipped and the
			// fields stay null for a header holder.
			if (itemView != mHeaderView) {
				headImageView1 = (SimpleDraweeView) itemView
						.findViewById(R.id.li_latest_head1);
				iv_liveOrRoom = (ImageView) itemView
						.findViewById(R.id.iv_liveOrRoom);
				headImageView1.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			// instanceof is also false for a null tag, so a tile that was never bound ignores
			// clicks.
			if (tag instanceof HomeAnchor) {
				HomeAnchor room = (HomeAnchor) tag;
				boolean isWifi = PreferencesUtils.isWifi(mContext);
				RoomRequest mRoomRequest = new RoomRequest();
				// The follow check is sent before the network decision, so it goes out even when
				// entry is refused.
				mRoomRequest.isFollowRoom(room.roomId);
			    // Read from the "network_flow" preference file; it defaults to false, so an unset
			    // flag blocks entry off Wi-Fi.
			    boolean openOrClose =new SharedPrefUtil(mContext, "network_flow").getBoolean("network_flow_state", false);
			    // Wi-Fi always enters; off Wi-Fi, entry needs the flag, otherwise only the toast
			    // appears.
			    if(isWifi){
					RoomUtils.enterRoom(v.getContext(), room.roomId,
							room.roomName,room.imgurl,room.guagua_id,"");
			    }else{
			    	if(openOrClose){
						RoomUtils.enterRoom(v.getContext(), room.roomId,
								room.roomName,room.imgurl,room.guagua_id,"");
			    	}else{
			    		Toast.makeText(mContext, "您当前在非wifi情况下，请打开非wifi开播开关",Toast.LENGTH_SHORT).show();
			    	}
			    }

			}
		}
	}

}
