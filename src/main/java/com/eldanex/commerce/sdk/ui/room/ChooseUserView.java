package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldanex.commerce.sdk.adapter.ChooseUserAdapter;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.util.ArrayList;

/**
 * 选择聊天对象: the chosen mic and the user it stands for, listed in a popup.
 */
public class ChooseUserView extends PopupWindow {

    private int micIndex;

    private final ChooseUserAdapter adapter;

    private final ArrayList<RoomUser> users = new ArrayList<RoomUser>();

    /**
     * @param type which chooser this is; 1, the chat target, is the only kind
     */
    public ChooseUserView(Context context, int type) {
        super(context);
        adapter = new ChooseUserAdapter(context);
        adapter.setList(users);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void setMicIndex(int micIndex) {
        this.micIndex = micIndex;
    }

    public int getMicIndex() {
        return micIndex;
    }

    public void setSelectedUser(RoomUser user) {
        users.clear();
        if (user != null) {
            users.add(user);
        }
        adapter.notifyDataSetChanged();
    }
}
