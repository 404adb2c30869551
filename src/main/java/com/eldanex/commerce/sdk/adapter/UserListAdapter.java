/*
 * Shows the room user list that HorizontalListViewAdapter keeps in mList as vertical rows. Each
 * row has a face, a name and identity icons, is inflated from user_list_item, and holds its views
 * in a Holder set as the row's tag. The constructor starts with an empty list and casts the
 * context to RoomActivity, so another kind of Context throws ClassCastException at construction.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.RoomUserIdentityView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 房间观众列表: the room's user list (as HorizontalListViewAdapter) in rows of face, name and
 * identity icons.
 */
public class UserListAdapter extends HorizontalListViewAdapter {

    private ListView mListView;

    public UserListAdapter(Context context, ListView listView) {
        super((RoomActivity) context, new ArrayList<RoomUser>());
        mListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflating against mListView with attachToRoot false gives the row the list's layout
            // params without adding it to the list; the ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, mListView, false);
            holder = new Holder();
            holder.userHead = (SimpleDraweeView) convertView.findViewById(R.id.user_head);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.identityView = (RoomUserIdentityView) convertView.findViewById(R.id.identityView);
            // The tag lets the else branch skip the three findViewById lookups for recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The position comes from the base adapter's count, so it indexes mList directly.
        RoomUser user = mList.get(position);
        // An empty face clears the row, so a recycled row does not keep another user's face.
        holder.userHead.setImageURI(TextUtils.isEmpty(user.face) ? null : Uri.parse(user.face));
        holder.userName.setText(user.name);
        // The second equip-state word is passed first, then the first, then the uid. The argument
        // order is the one display takes.
        holder.identityView.display(user.m_i64EquipState2, user.m_i64EquipState, user.uid);
        return convertView;
    }

    static class Holder {
        SimpleDraweeView userHead;
        TextView userName;
        RoomUserIdentityView identityView;
    }
}
