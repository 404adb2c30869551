/*
 * Holds a list that subclasses turn into rows by writing getView; it reports the size of the list,
 * its items, and positions as ids.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a List; subclasses build the item views. */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        // Keeps the caller's list itself, so later changes to that list show only after another
        // notifyDataSetChanged.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any setList the adapter reports 0 rows, so getItem is not reached for a null
        // list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items move.
        return position;
    }
}
