/*
 * Lists chat conversations, one row per ChatListDisplay, showing the peer's name, avatar, gender,
 * last message, its time and an unread count. The list passed in is kept and returned by
 * getListData, so callers change it in place and then notify the adapter. Each row's root view
 * carries its ChatListDisplay as a tag and uses its ViewHolder as the click listener. A click
 * clears the unread count, tells the optional OnItemClickListener, and opens a RoomChatDialog for
 * that peer.
 */
package com.eldanex.commerce.sdk.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.room.im.IMUtils;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.RoomChatDialog;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private final List<ChatListDisplay> mList;
    /**
     * Optional; it stays null until set and is checked before each use.
     */
    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ChatListAdapter(List<ChatListDisplay> list) {
        mList = list;
    }

    @Override
    public ChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_chat_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows share a single view type.
        return super.getItemViewType(position);
    }

    public List<ChatListDisplay> getListData() {
        return mList;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as List.get does.
     */
    public ChatListDisplay getItemByPosition(int position) {
        return mList.get(position);
    }

    @Override
    public void onBindViewHolder(ChatListAdapter.ViewHolder holder, int position) {
        ChatListDisplay chatListDisplay = mList.get(position);
        // onClick reads this tag, so it is reset on every bind to make a recycled holder open the
        // right chat.
        holder.root.setTag(chatListDisplay);
        holder.root.setOnClickListener(holder);
        holder.userName.setText(chatListDisplay.mLiveUserInfo.userName);
        holder.time.setText(IMUtils.getFormatTime(chatListDisplay.mMSG.date));
        holder.userHead.setImageURI(Uri.parse(chatListDisplay.mLiveUserInfo.smallHeadImg));
        holder.content.setText(chatListDisplay.mMSG.content);
        // Joining with an empty string turns the count into text, because an int passed directly
        // to setText would be taken as a string resource id.
        holder.weidu.setText("" + chatListDisplay.number);
        //更新显示性别图标
        if (chatListDisplay.mLiveUserInfo.sex == 1) {
            holder.userGender.setImageResource(R.drawable.global_male);
        } else {
            holder.userGender.setImageResource(R.drawable.global_female);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(ChatListDisplay chatListDisplay);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View root;
        private SimpleDraweeView userHead;
        private TextView userName;
        private ImageView userGender;
        private TextView content;
        private TextView time;
        private TextView weidu;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userGender = (ImageView) itemView.findViewById(R.id.user_gender);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            weidu = (TextView) itemView.findViewById(R.id.badge);
        }

        @Override
        public void onClick(View v) {
            ChatListDisplay chatListDisplay = (ChatListDisplay) v.getTag();
            RoomChatDialog roomChatDialog = new RoomChatDialog(v.getContext(), chatListDisplay.mLiveUserInfo);
            roomChatDialog.setShowBack(true);
            // The badge, the item's count and the count in MSGMananger are all zeroed, so the row
            // still shows zero after it is rebound.
            weidu.setText("0");
            chatListDisplay.number = 0;
            MSGMananger.getInstance().clearChatListNumber(chatListDisplay.mLiveUserInfo.uid);
            // The listener receives the item after its count is already zero and before the dialog
            // is shown.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(chatListDisplay);
            }
            // isFriend 2 opens the dialog on tab 0; any other value opens it on tab 1.
            if (chatListDisplay.mLiveUserInfo.isFriend == 2) {
                roomChatDialog.setFromTab(0);
            } else {
                roomChatDialog.setFromTab(1);
            }
            roomChatDialog.show();
        }

    }

}
