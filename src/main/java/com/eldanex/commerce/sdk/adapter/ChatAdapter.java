/*
 * Shows chat messages as two kinds of bubble. Messages whose sender uid equals the current user's
 * uid use the right-hand layout, and all others use the left-hand one. The SparseArray is held by
 * reference, and positions map through valueAt to its index order, which is ascending key order,
 * so the caller must notify the adapter after changing it. Binding sets only the message text and
 * the sender's avatar URI, and both holder subclasses share ChatViewHolder's fields.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSG;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private Context mContext;
    private SparseArray<MSG> mData;
    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_LEFT = 2;
    /**
     * Read once in the constructor, so getItemViewType does not see a later change of the current
     * user.
     */
    private LiveUserInfo mCurrentLiveUserInfo;

    public ChatAdapter(Context context, SparseArray<MSG> data) {
        this.mContext = context;
        this.mData = data;
        this.mCurrentLiveUserInfo = LiveSDKManager.getInstance().getmCurrentUser();
    }

    @Override
    public ChatAdapter.ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder viewHolder = null;
        // Only TYPE_RIGHT gets the right layout; any other type, TYPE_LEFT included, gets the left
        // layout.
        if (viewType == TYPE_RIGHT) {
            viewHolder = new ChatViewRightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_chat_right_item, null));
        } else {
            viewHolder = new ChatViewLeftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_chat_left_item, null));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        MSG msg = mData.valueAt(position);
        return msg.sender.uid == mCurrentLiveUserInfo.uid ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public void onBindViewHolder(ChatAdapter.ChatViewHolder holder, int position) {
        MSG msg = mData.valueAt(position);
        holder.mContent.setText(msg.content);
        holder.mUserHead.setImageURI(Uri.parse(msg.sender.smallHeadImg));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ChatViewRightHolder extends ChatViewHolder {

        public ChatViewRightHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ChatViewLeftHolder extends ChatViewHolder {

        public ChatViewLeftHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both subclasses depend on their layouts defining the user_head and content views.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mUserHead;
        TextView mContent;

        public ChatViewHolder(View itemView) {
            super(itemView);
            mUserHead = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            mContent = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
