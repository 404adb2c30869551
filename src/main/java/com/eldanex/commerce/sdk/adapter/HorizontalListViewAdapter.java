/*
 * Adapts a list of RoomUser entries to rows showing each user's name and their uid in parentheses.
 * Each row also has an identity view fed from the user's two equip-state values and uid. Row views
 * are reused through a Holder stored as the view's tag.
 */
package com.eldanex.commerce.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.RoomUserIdentityView;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {

    ArrayList<RoomUser> mList;
    RoomActivity mContext;

    public HorizontalListViewAdapter(RoomActivity context, ArrayList<RoomUser> list) {
        mList = list;
        mContext = context;
    }

    /**
     * Only swaps the list reference; the widget shows the new list once notifyDataSetChanged is
     * called.
     */
    public void setList(ArrayList<RoomUser> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its child views are looked up once. A recycled row skips the
        // lookups by reading its Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_private_view, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_private_names);
            holder.tv_zhuboId = (TextView) convertView.findViewById(R.id.tv_zhuboId);
            holder.identityView = (RoomUserIdentityView) convertView.findViewById(R.id.identityView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RoomUser user = mList.get(position);
        holder.identityView.display(user.m_i64EquipState2, user.m_i64EquipState, user.uid);
        holder.textView.setText(mList.get(position).name);
        holder.tv_zhuboId.setText("(" + String.valueOf(mList.get(position).uid) + ")");

        return convertView;

    }

    public static class Holder {
        TextView textView;
        TextView tv_zhuboId;
        RoomUserIdentityView identityView;
    }
}
