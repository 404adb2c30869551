/*
 * Shows a RecyclerView list of chat conversations, one row per ChatListDisplay, which carries the
 * other user's info, the latest message and a counter. onBindViewHolder fills each row and stores
 * its ChatListDisplay as the root view's tag. The ViewHolder is both the click and the long-click
 * listener, and it reads that tag back. A tap resets the counter in the row, in the item and in
 * MSGMananger, then opens ChatActivity. A long press opens a dialog; clicking its view removes the
 * item from the list and asks MSGMananger to delete the conversation. The constructor keeps the
 * caller's list reference, so these removals change the caller's list too.
 */
package com.eldanex.commerce.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.room.im.IMUtils;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.ui.home.ChatActivity;

import java.util.List;

public class ActivityChatListAdapter
		extends RecyclerView.Adapter<ActivityChatListAdapter.ViewHolder> {

		/**
		 * The same list instance is read by onBindViewHolder and getItemCount and shrunk by the
		 * long-press delete, so positions always refer to its current contents.
		 */
		private final List<ChatListDisplay> mList;
        public ActivityChatListAdapter(List<ChatListDisplay> list) {
			this.mList = list;
		}

     @Override
     public int getItemViewType(int position) {
        // Returns the default type (0) for every position, so every row uses the single
        // li_chat_list_item layout.
        return super.getItemViewType(position);
    }

    @Override
    public ActivityChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_chat_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ActivityChatListAdapter.ViewHolder holder, int position) {
        ChatListDisplay chatListDisplay = mList.get(position);
        // Rows are recycled, so the tag is reset on each bind; it lets the shared listeners find
        // the item now shown in this row.
        holder.root.setTag(chatListDisplay);
        holder.root.setOnClickListener(holder);
        holder.root.setLongClickable(true);
        holder.root.setOnLongClickListener(holder);
        holder.userName.setText(chatListDisplay.mLiveUserInfo.userName);
        // The message date is turned into display text by IMUtils.getFormatTime.
        holder.time.setText(IMUtils.getFormatTime(chatListDisplay.mMSG.date));
        Uri headUri =  Uri.parse(chatListDisplay.mLiveUserInfo.smallHeadImg);
        holder.userHead.setImageURI(headUri);
        holder.content.setText(chatListDisplay.mMSG.content);
        // Concatenating with an empty string turns the counter into text; if number is an int,
        // passing it straight to setText would pick the resource-ID overload instead.
        holder.weidu.setText(""+chatListDisplay.number);
        // Only sex == 1 shows the male icon; any other value, including 0, shows the female icon.
        if(chatListDisplay.mLiveUserInfo.sex == 1){
            holder.userGender.setImageResource(R.drawable.global_male);
        }else{
            holder.userGender.setImageResource(R.drawable.global_female);
        }
		
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

		/**
		 * An inner (non-static) class, so the delete handler can reach mList and notifyItemRemoved
		 * on the enclosing adapter.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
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
			     // The tag was set in onBindViewHolder, so this is the item currently bound to the
			     // tapped row.
			     ChatListDisplay chatListDisplay  = (ChatListDisplay)v.getTag();
                        Intent intent = new Intent(v.getContext(), ChatActivity.class);
                        intent.putExtra("user_info_id", chatListDisplay.mLiveUserInfo.getStringIDValue());
                        // The counter is cleared in the view, the model and the manager before the
                        // chat opens, so all three agree on zero when the user comes back.
                        weidu.setText("0");
                        chatListDisplay.number = 0;
                        MSGMananger.getInstance().clearChatListNumber(chatListDisplay.mLiveUserInfo.uid);
                        v.getContext().startActivity(intent);
			}
                  @Override
                  public boolean onLongClick(View v){
                      final ChatListDisplay chatListDisplay = (ChatListDisplay)v.getTag();
                      AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                      // The dialog is shown before its window content is replaced; AlertDialog
                      // builds its own layout on first show, and a setContentView made before that
                      // would be overwritten.
                      final AlertDialog alertDialog = builder.create();
                      alertDialog.show();
                      Window window = alertDialog.getWindow();
                      // Inflated with no parent, so the layout params on the XML root are not
                      // applied.
                      View view = LayoutInflater.from(v.getContext()).inflate(R.layout.li_dialog_chat_delete, null);
                      // A click anywhere on the inflated dialog view confirms the delete.
                      view.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // The index is looked up when the user clicks rather than at bind
                               // time, because earlier deletions may have shifted positions;
                               // indexOf compares with equals.
                               int index = mList.indexOf(chatListDisplay);
                               mList.remove(index);
                               notifyItemRemoved(index);
                               alertDialog.dismiss();
                               // The manager is told after the row is gone from the list and the
                               // dialog is closed.
                               MSGMananger.getInstance().deleteChatList(chatListDisplay.mLiveUserInfo);
                           }
                      });
                      window.setContentView(view);
                      return true;
                  }
		}
	}
