/*
 * Shows stored search keywords as RecyclerView rows and passes a tapped keyword to the
 * OnItemClickListener the owning screen sets. The list given to the constructor is held by
 * reference, not copied, so later changes to it appear once the adapter is notified. A null list
 * counts as no rows.
 */
package com.eldanex.commerce.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;

import java.util.ArrayList;

/**
 * The stored search keywords; a tapped one is handed to the listener to be searched again. Rows
 * use the search prompt row layout.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

	public interface OnItemClickListener {
		void onSearchHistoryItemClick(String key);
	}

	private ArrayList<String> mHistoryList;
	private OnItemClickListener mOnItemClickListener;

	public SearchHistoryAdapter(ArrayList<String> historyList) {
		mHistoryList = historyList;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_search_imagine_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mKeyTV.setText(mHistoryList.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so onBindViewHolder is not reached for it.
		return mHistoryList == null ? 0 : mHistoryList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView mKeyTV;

		ViewHolder(View itemView) {
			super(itemView);
			mKeyTV = (TextView) itemView.findViewById(R.id.tv_search_imagine);
			// Each holder is its own click listener, attached once when the view is created, so a
			// rebound recycled row needs no new listener.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read when the click happens rather than kept from bind time, so it
			// stays right after rows move. NO_POSITION, which occurs while the adapter's data is
			// changing, is skipped.
			int position = getAdapterPosition();
			if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
				mOnItemClickListener.onSearchHistoryItemClick(mHistoryList.get(position));
			}
		}
	}
}
