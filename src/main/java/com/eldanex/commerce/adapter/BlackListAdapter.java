/*
 * ListView adapter for blocked users, where each row is a horizontal scroll view holding a content
 * area and a delete button revealed by swiping. getView reuses rows through a ViewHolder stored in
 * the row's tag and rebinds every listener on each call. It also snaps a recycled row back to
 * closed. Tapping the content opens PersonalMainActivity for that user. Delete removes the item,
 * sends reqToBlack(uid, false) through the adapter's single RoomRequest, and redraws the list.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.utils.UIUtils;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {

	private List<HomeAnchor> mAnchorList;
	private Context mContext;
	/**
	 * One RoomRequest is created per adapter and reused for every unblock call.
	 */
	private RoomRequest mRoomRequest;

	public BlackListAdapter(Context context, List<HomeAnchor> anchorList) {
		this.mAnchorList = anchorList;
		this.mContext = context;
		this.mRoomRequest = new RoomRequest();
	}

	@Override
	public int getCount() {
		return mAnchorList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAnchorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift whenever an item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the XML root's layout params are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.li_item_black_list, null);
			viewHolder = new ViewHolder();
			viewHolder.headSDV = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_black_list_item_head);
			viewHolder.nameTV = (TextView) convertView
					.findViewById(R.id.tv_black_list_item_name);
			viewHolder.signTV = (TextView) convertView
					.findViewById(R.id.tv_black_list_item_sign);
			viewHolder.deleteBtn = (Button) convertView
					.findViewById(R.id.btn_black_list_item_delete);
			viewHolder.horizontalScrollView = (HorizontalScrollView) convertView
					.findViewById(R.id.hsv_black_list_item);
			viewHolder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_black_list_content);
			// The holder is kept in the row's tag so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Bound on every call so recycled rows act on their current item
		viewHolder.deleteBtn.setTag(mAnchorList.get(position).guagua_id);
		viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so the click opens whatever item
				// sits at that index in the list.
				HomeAnchor bean = mAnchorList.get(position);
				Intent intent = new Intent(mContext, PersonalMainActivity.class);
				// guagua_id is stored as a String and parsed here; a non-numeric or null value
				// throws instead of opening the page.
				intent.putExtra("userId", Long.parseLong(bean.guagua_id));
				mContext.startActivity(intent);
			}
		});

		HomeAnchor anchor = mAnchorList.get(position);
		viewHolder.headSDV.setImageURI(Uri.parse(anchor.smallHeadImg));
		viewHolder.nameTV.setText(anchor.userName);
		// The name is set first and then replaced with a placeholder string when it is null or
		// empty; the description below follows the same pattern.
		if (TextUtils.isEmpty(anchor.userName)) {
			viewHolder.nameTV.setText(R.string.sdk_username_null);
		}
		viewHolder.nameTV.setTag(anchor.guagua_id);
		viewHolder.signTV.setText(anchor.description);
		if (TextUtils.isEmpty(anchor.description)) {
			viewHolder.signTV.setText(R.string.sdk_sign_null);
		}

		// Making the content at least screen-wide keeps the delete button off-screen to the right
		// until the row is scrolled.
		viewHolder.contentLayout.setMinimumWidth(UIUtils.getScreenWidth());

		// A recycled row can still be scrolled open from its previous item, so it is scrolled back
		// to closed.
		if (viewHolder.horizontalScrollView.getScrollX() > 0) {
			viewHolder.horizontalScrollView.smoothScrollTo(0, 0);
		}

		// Copied into a final local so the anonymous touch listener can use it.
		holder = viewHolder;

		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean onTouch = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					int actionWidth = holder.deleteBtn.getWidth();
					int scrollX = holder.horizontalScrollView.getScrollX();
					// Snaps to whichever side is nearer: with a 200 px button, a scrollX of 120 (>
					// 100) opens it fully, while 80 closes it.
					if (scrollX > actionWidth / 2) {
						holder.horizontalScrollView.smoothScrollTo(
								actionWidth, 0);
					} else {
						holder.horizontalScrollView.smoothScrollTo(0, 0);
					}
					// Only ACTION_UP is consumed; every other action returns false so the event is
					// not consumed here.
					onTouch = true;
					break;
				}

				}
				return onTouch;
			}
		});

		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds this row's guagua_id string, set on each bind.
				long uid = Long.parseLong((String) v.getTag());
				// The captured position is removed from the list, and notifyDataSetChanged makes
				// every row rebind with fresh positions.
				mAnchorList.remove(position);
				mRoomRequest.reqToBlack(uid, false);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		public SimpleDraweeView headSDV;
		public TextView nameTV;
		public TextView signTV;
		public Button deleteBtn;
		public RelativeLayout contentLayout;
		HorizontalScrollView horizontalScrollView;
	}

}
