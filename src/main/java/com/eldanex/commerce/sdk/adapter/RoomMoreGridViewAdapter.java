/*
 * Grid adapter that pairs the i-th string resource id in nameList with the i-th drawable id in
 * picList. It shows each pair as a centred TextView with the picture drawn above the text. Both
 * lists are kept by reference, so changes the caller makes later show after the next redraw.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 房间更多功能: one item per name (string id) with its picture (drawable id); an item's id is its
 * drawable id.
 */
public class RoomMoreGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Integer> nameList;
    private ArrayList<Integer> picList;

    public RoomMoreGridViewAdapter(Context context, ArrayList<Integer> nameList, ArrayList<Integer> picList) {
        mContext = context;
        this.nameList = nameList;
        this.picList = picList;
    }

    @Override
    public int getCount() {
        // Taking the smaller size keeps getView from indexing past the shorter list. For example,
        // 5 names and 4 pictures show 4 cells.
        return Math.min(nameList.size(), picList.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the string resource id as an Integer, not the resolved text.
        return nameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getItemId hands the drawable id to click listeners as the item's id.
        return picList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. The cast holds because this adapter only ever returns
        // TextViews.
        TextView item = (TextView) convertView;
        if (item == null) {
            item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
        }
        item.setText(nameList.get(position));
        // Arguments are left, top, right, bottom, so only the top drawable is set, at its
        // intrinsic size. Setting it again on a recycled view replaces the previous picture.
        item.setCompoundDrawablesWithIntrinsicBounds(0, picList.get(position), 0, 0);
        return item;
    }
}
