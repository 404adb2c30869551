/*
 * A FrameLayout that lists chat conversations of one kind, friend or non-friend, in a RecyclerView
 * backed by a ChatListAdapter passed in by the caller. An adapter data observer shows or hides an
 * empty view as the data changes. While attached, the view handles two EventBus events on the main
 * thread. A NowChatList update becomes a ChatListDisplay, either updated in place or newly built,
 * and is posted again. That ChatListDisplay event then adds the entry if absent and refreshes the
 * list. Both handlers drop events whose user's friend status from MSGMananger differs from this
 * view's isFriend.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.ChatListAdapter;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.room.im.NowChatList;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListView extends FrameLayout {
  private ChatListAdapter mChatListAdapter;
  private View mEmpty;
  private RecyclerView mRecyclerView;

  private boolean isFriend;

  public ChatListView(Context context, ChatListAdapter chatListAdapter, boolean isFriend) {
    super(context);
    this.mChatListAdapter = chatListAdapter;
    init();
    // init does not read isFriend, so assigning it after init is harmless.
    this.isFriend = isFriend;
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.li_chat_list_view, this);
    mEmpty = findViewById(R.id.empty_view);
    mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
    mRecyclerView.setAdapter(this.mChatListAdapter);
    // Only onChanged and removals recheck emptiness. onEventUpdateChatView calls
    // notifyDataSetChanged, which reaches onChanged.
    this.mChatListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
    // The initial check covers an adapter that arrives either empty or already filled.
    checkAdapterIsEmpty();
  }

  private void checkAdapterIsEmpty() {
    if (this.mChatListAdapter.getItemCount() == 0) {
      mEmpty.setVisibility(VISIBLE);
    } else {
      mEmpty.setVisibility(GONE);
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBusManager.getInstance().register(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBusManager.getInstance().unregister(this);
  }

  /**
   * Runs on the main thread. Here it only changes fields of an existing entry or builds a new
   * one, then reposts it. Adding to the list and notifying happen in onEventUpdateChatView on the
   * main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventUpdateChatList(
      NowChatList nowChatList) {
    boolean isFriend = MSGMananger.getInstance().isFriend(nowChatList.userId);
    if (isFriend != this.isFriend) {
      return;
    }
    List<ChatListDisplay> data = mChatListAdapter.getListData();
    int size = data.size();
    for (int i = 0; i < size; i++) {
      ChatListDisplay chatListDisplay = data.get(i);
      // Entries are matched by uid. A match gets the new message and count, and the same object is
      // posted again, so onEventUpdateChatView finds it already in the list and only refreshes.
      if (chatListDisplay.mLiveUserInfo.uid == nowChatList.userId) {
        chatListDisplay.mMSG = nowChatList.msg;
        chatListDisplay.number = nowChatList.number;
        EventBusManager.getInstance().post(chatListDisplay);
        return;
      }
    }

    LiveUserInfo liveUserInfo;
    // Picks the conversation partner: the sender when userId equals the sender's uid, otherwise
    // the receiver. For example, userId 5 with sender uid 5 takes the sender's info.
    if (nowChatList.userId == nowChatList.msg.sender.uid) {
      liveUserInfo = nowChatList.msg.sender;
    } else {
      liveUserInfo = nowChatList.msg.receiver;
    }
    ChatListDisplay chatListDisplay = ChatListDisplay.build(nowChatList.msg, liveUserInfo, nowChatList.number);
    EventBusManager.getInstance().post(chatListDisplay);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventUpdateChatView(
      ChatListDisplay chatListDisplay) {
    boolean isFriend = MSGMananger.getInstance().isFriend(chatListDisplay.mLiveUserInfo.uid);
    if (isFriend != this.isFriend) {
      return;
    }
    List<ChatListDisplay> list = mChatListAdapter.getListData();
    // The contains check keeps a reposted existing entry from being appended a second time.
    if (!list.contains(chatListDisplay)) {
      list.add(chatListDisplay);
    }
    mChatListAdapter.notifyDataSetChanged();
  }
}
