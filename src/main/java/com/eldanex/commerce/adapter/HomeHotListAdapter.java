/*
 * Builds a RecyclerView feed of hot anchors with an optional header view at position 0, using the
 * same offset scheme as the item count: one extra row when a header is set. ViewHolder.bindData
 * fills a row and tags itemView with its HomeAnchor. onClick reads that tag back, converts
 * live_data into liveData, and opens the room through UIUtils.enterRoom when the device is on
 * Wi-Fi or the "network_flow_state" flag is true. In every other case it shows a toast. mContext
 * is static, so all instances share the application context stored by the latest constructor call.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.List;

public class HomeHotListAdapter extends
		RecyclerView.Adapter<HomeHotListAdapter.ViewHolder> {

	/**
	 * Static and set to the application context in the constructor, so it is not tied to one
	 * activity; each new adapter overwrites it.
	 */
	public static Context mContext;
	protected List<HomeAnchor> mHotAnchorList;

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;
	private View mHeaderView;

	public void setHeaderView(View headerView) {
		// No change notification is sent here; the header only counts once the RecyclerView next
		// queries the item count and view types.
		mHeaderView = headerView;
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public int getItemViewType(int position) {
		// TYPE_HEADER only for position 0 when a header exists; every other position is
		// TYPE_NORMAL.
		return (null == mHeaderView || position != 0) ? TYPE_NORMAL
				: TYPE_HEADER;
	}

	public HomeHotListAdapter(List<HomeAnchor> hotAnchorList, Context context) {
		this.mHotAnchorList = hotAnchorList;
		mContext = context.getApplicationContext();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder;
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			holder = new ViewHolder(mHeaderView);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.li_item_home_hot, parent, false);
			holder = new ViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int pos) {
		// Header rows have no anchor and no child views to fill.
		if (getItemViewType(pos) == TYPE_HEADER)
			return;
		// With a header, adapter position 4 maps to list index 3; without one the position is used
		// as is.
		int i = (null != mHeaderView) ? pos - 1 : pos;
		HomeAnchor data = mHotAnchorList.get(i);
		holder.bindData(data);

	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public SimpleDraweeView mHotAnchorHeadIV;
		public TextView mHotAnchorNameTV;
		public TextView mHotAnchorAddrTV;
		public TextView mHotLiveTitleTV;
		public SimpleDraweeView mHotAnchorImgIv;
		public TextView mHotLiveCountTV;
		public TextView mHotAnchorRoomTV;

		public ViewHolder(View itemView) {
			super(itemView);
			// The header view lacks these children, so lookups and the click listener are skipped
			// for it.
			if (itemView != mHeaderView) {
				mHotAnchorHeadIV = (SimpleDraweeView) itemView
						.findViewById(R.id.iv_hot_anchor_head);
				mHotAnchorNameTV = (TextView) itemView
						.findViewById(R.id.tv_hot_anchor_name);
				mHotAnchorAddrTV = (TextView) itemView
						.findViewById(R.id.tv_hot_anchor_addr);
				mHotLiveTitleTV = (TextView) itemView
						.findViewById(R.id.tv_hot_live_title);
				mHotAnchorImgIv = (SimpleDraweeView) itemView
						.findViewById(R.id.iv_hot_anchor_img);
				mHotLiveCountTV = (TextView) itemView
						.findViewById(R.id.tv_hot_live_count);
				mHotAnchorRoomTV = (TextView) itemView
						.findViewById(R.id.tv_hot_anchor_room);
                 itemView.setOnClickListener(this);
				// Sets the room label's background to alpha 100 out of 255.
				mHotAnchorRoomTV.getBackground().setAlpha(100);
			}
		}

		public void bindData(HomeAnchor data) {
			itemView.setTag(data);
			mHotAnchorHeadIV.setImageURI(Uri.parse(data.bigHeadImg));
			mHotAnchorNameTV.setText(data.userName);
			mHotAnchorAddrTV.setText(data.province);
			// A null or empty province shows the placeholder string instead.
			if (TextUtils.isEmpty(data.province)) {
				mHotAnchorAddrTV.setText(R.string.li_no_location);
			}
			// Rows are recycled, so both visibility branches are set explicitly to avoid a
			// previous item's state showing through.
			if (TextUtils.isEmpty(data.liveName)) {
				mHotLiveTitleTV.setVisibility(View.GONE);
			} else {
				mHotLiveTitleTV.setVisibility(View.VISIBLE);
			}
			mHotLiveTitleTV.setText(data.liveName);
			// The same bigHeadImg fills both the head image and the large image, the large one
			// capped at the screen width in height.
			mHotAnchorImgIv.setMaxHeight(UIUtils.getScreenWidth());
			mHotAnchorImgIv.setImageURI(Uri.parse(data.bigHeadImg));
			// The online count is shown followed by a fixed text suffix.
			mHotLiveCountTV.setText(data.onlineNum + "人在看");
			if (TextUtils.isEmpty(data.roomName)) {
				mHotAnchorRoomTV.setVisibility(View.GONE);
			} else {
				mHotAnchorRoomTV.setVisibility(View.VISIBLE);
			}
			mHotAnchorRoomTV.setText(data.roomName);
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag instanceof HomeAnchor) {
				HomeAnchor homeAnchor = (HomeAnchor) tag;
				// live_data is converted and cached on the anchor object before it is passed to
				// enterRoom.
				homeAnchor.liveData = UIUtils.getLiveData(homeAnchor.live_data);
				boolean isWifi = PreferencesUtils.isWifi(mContext);
				boolean openOrClose =new SharedPrefUtil(mContext, "network_flow").getBoolean("network_flow_state", false);
				if(isWifi){
			    	// roomId and guagua_id are stored as strings and parsed here; a non-numeric
			    	// value throws instead of entering the room.
			    	UIUtils.enterRoom(v.getContext(), Integer.valueOf(homeAnchor.roomId),
			    			Long.parseLong(homeAnchor.guagua_id), homeAnchor.userName,
							homeAnchor.bigHeadImg, false, "",homeAnchor.liveData);
				}else{
					// Off Wi-Fi, entry needs the stored flag, which defaults to false; otherwise
					// only the toast appears.
					if(openOrClose){
						UIUtils.enterRoom(v.getContext(), Integer.valueOf(homeAnchor.roomId),
								Long.parseLong(homeAnchor.guagua_id), homeAnchor.userName,
								homeAnchor.bigHeadImg, false, "",homeAnchor.liveData);
					}else{
						Toast.makeText(mContext, "您当前在非wifi情况下，请打开非wifi开播开关",Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	@Override
	public int getItemCount() {
		// Adds one row for the header; the list must be non-null here, unlike the null check in
		// AttentionAnchorAdapter.
		return (mHeaderView == null) ? mHotAnchorList.size() : mHotAnchorList
				.size() + 1;
	}

}
