/*
 * FrameLayout showing a chat list limited to either friend or non-friend conversations, as chosen
 * by the isFriend flag. A NowChatList event either updates a matching entry in place or builds a
 * new ChatListDisplay, and in both cases reposts it. The ChatListDisplay handler appends the entry
 * if it is absent and refreshes the adapter. An adapter observer switches the empty view on and
 * off. EventBus registration follows window attach and detach.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.ActivityChatListAdapter;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.room.im.NowChatList;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityChatListView extends FrameLayout {

    /**
     * This is the caller's list, held by reference and shared with the adapter, so entries added
     * here change the caller's list too.
     */
    private final List<ChatListDisplay> mShowChatData;

    /**
     * 是否是好友消息
     */
    private boolean isFriend;

    private RecyclerView mRecyclerView;
    private View mEmpty;

    private ActivityChatListAdapter mChatListAdapter;

    public ActivityChatListView(Context context,List<ChatListDisplay> finalData, boolean isFriend) {
        super(context);
        this.mShowChatData = finalData;
        // init does not read isFriend, so setting it afterwards does not affect the layout.
        init();
        this.isFriend = isFriend;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.li_chat_list_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mChatListAdapter = new ActivityChatListAdapter(mShowChatData);
        mRecyclerView.setAdapter(mChatListAdapter);
        mEmpty = findViewById(R.id.empty_view);

        // notifyDataSetChanged from the ChatListDisplay handler triggers onChanged, which rechecks
        // whether the list is empty.
        mChatListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkAdapterIsEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkAdapterIsEmpty();
            }

        });
        // The observer only reacts to later changes, so the initial empty state is set here.
        checkAdapterIsEmpty();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events posted while the view is detached are not received.
        EventBusManager.getInstance().register(this);
    }

    private void checkAdapterIsEmpty() {
        if (mChatListAdapter.getItemCount() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Runs on the main thread, like the handler that adds entries, and touches no views. Changes
     * reach the screen by posting a ChatListDisplay, which is handled on MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateChatList(NowChatList nowChatList){
        // The friend lookup decides which view takes the message; a view whose flag does not match
        // ignores it.
        boolean isFriend = MSGMananger.getInstance().isFriend(nowChatList.userId);
        if (isFriend == this.isFriend){
            //更新聊天列表
            int size = mShowChatData.size();
            for (int i = 0; i < size; i++) {
                ChatListDisplay chatListDisplay = mShowChatData.get(i);
                // Entries are matched by uid and only the first match is updated; the same object
                // is reposted, so the handler below finds it already in the list and only
                // refreshes.
                if (chatListDisplay.mLiveUserInfo.uid == nowChatList.userId){
                    //如果已经存在这个用户
                    //更新最后一条消息
                    chatListDisplay.mMSG = nowChatList.msg;
                    chatListDisplay.number = nowChatList.number;
                    //更新聊天界面
                    EventBusManager.getInstance().post(chatListDisplay);
                    return;
                }
            }

            LiveUserInfo liveUserInfo;
            // If userId is the sender, the other party sent the message and the sender's profile
            // is used; otherwise the receiver is the other party.
            if (nowChatList.userId == nowChatList.msg.sender.uid){
                //对方发送消息
                liveUserInfo = nowChatList.msg.sender;
            } else {
                liveUserInfo = nowChatList.msg.receiver;
            }
            //如果不存在该userId, 则用消息构造一个
            ChatListDisplay chatListDisplay = ChatListDisplay.build(nowChatList.msg, liveUserInfo,nowChatList.number);
            // The new entry goes through onEventUpdateChatView below, which appends it to the
            // list.
            EventBusManager.getInstance().post(chatListDisplay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateChatView(ChatListDisplay chatListDisplay){
        // The friend check is repeated using the entry's own uid, because ChatListDisplay events
        // can arrive from other posters.
        boolean isFriend = MSGMananger.getInstance().isFriend(chatListDisplay.mLiveUserInfo.uid);
        if (isFriend == this.isFriend){
            //添加到聊天列表
            if (!mShowChatData.contains(chatListDisplay)) {
                mShowChatData.add(chatListDisplay);
            }

            // A full refresh runs even when nothing was added, so in-place updates to an entry are
            // redrawn.
            mChatListAdapter.notifyDataSetChanged();
        }
    }

}
