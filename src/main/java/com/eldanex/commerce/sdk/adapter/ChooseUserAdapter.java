/*
 * Backs a list of room users to choose from, one text row each, and reuses recycled views through
 * a Holder stored in the view tag.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.ArrayListAdapter;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

/**
 * 谁发的消息礼物用户选择
 */

public class ChooseUserAdapter extends ArrayListAdapter<RoomUser> {
    public static final String TAG = "ChooseUserAdapter";

    public ChooseUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.i(TAG, "ChooseCountAdapter getView position:" + position);
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.choose_user_item, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RoomUser roomUser = mList.get(position);
        // name must be non-null. An empty name shows the literal prefix followed by the uid, so
        // uid 1001 shows the prefix and then "1001".
        if (!roomUser.name.isEmpty()) {
            holder.txtName.setText(roomUser.name);
        } else {
            holder.txtName.setText("主播:" + roomUser.uid);
        }
        return convertView;
    }

    class Holder {
        TextView txtName;
    }
}
