package com.eldanex.commerce.sdk.room.im;

import android.util.SparseArray;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.ChatListDisplay;
import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.eldanex.commerce.sdk.bean.NumberWeidu;
import com.eldanex.commerce.sdk.bean.OfflineMSG;
import com.eldanex.commerce.sdk.http.MSGRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Private messages of the signed-in user: stored with Sugar (MSG, NowChatList, RelationShip),
 * sent and fetched through MSGRequest. Changes are posted on the event bus: the MSG, its
 * NowChatList and the unread total as NumberWeidu.
 */
public class MSGMananger {
	public static MSGMananger mInstance = new MSGMananger();
	private MSGRequest msgRequest;

	private MSGMananger() {
		EventBusManager.getInstance().register(this);
	}

	public static MSGMananger getInstance() {
		return mInstance;
	}

	private long selfUid() {
		return LiveSDKManager.getInstance().getUid();
	}

	/**
	 * The signed-in user's stored record, created on first use.
	 */
	private LiveUserInfo loadSelf() {
		LiveUserInfo self = MSGDAO.loadUserInfo(selfUid());
		if (self == null) {
			self = new LiveUserInfo(selfUid(), LiveSDKManager.getInstance().getUserName());
			MSGDAO.addOrUpdataLiveUserInfo(self);
		}
		return self;
	}

	/**
	 * Gives userInfo the id of its stored record, storing it first if it is new; with isUpdate the
	 * stored record takes userInfo's current values.
	 */
	public void loadAndUpdateUserInfo(LiveUserInfo userInfo, boolean isUpdate) {
		if (userInfo == null) {
			return;
		}
		LiveUserInfo stored = MSGDAO.loadUserInfo(userInfo.uid);
		if (stored != null) {
			userInfo.setId(stored.getId());
		}
		if (stored == null || isUpdate) {
			MSGDAO.addOrUpdataLiveUserInfo(userInfo);
		}
	}

	/**
	 * Both directions of the chat with user, keyed by message id.
	 */
	public SparseArray<MSG> loadAllMSG(LiveUserInfo user) {
		loadAndUpdateUserInfo(user, false);
		SparseArray<MSG> messages = new SparseArray<MSG>();
		List<MSG> list = MSGDAO.loadMSG(loadSelf(), user);
		if (list != null) {
			for (MSG msg : list) {
				messages.put(msg.getId().intValue(), msg);
			}
		}
		return messages;
	}

	/**
	 * Stores the message, shows it in the chat and the chat list, and sends it.
	 */
	public void sendSimpleMSG(LiveUserInfo user, String content) {
		loadAndUpdateUserInfo(user, false);
		MSG msg = new MSG();
		msg.content = content;
		msg.sender = loadSelf();
		msg.receiver = user;
		msg.date = new Date();
		msg.msgState = MSG.HAVE_READ;
		msg.save();
		updateChatList(user.uid, msg, 0);
		EventBusManager.getInstance().post(msg);
		msgRequest().sendMSG(String.valueOf(user.uid), content, msg);
	}

	private MSGRequest msgRequest() {
		if (msgRequest == null) {
			msgRequest = new MSGRequest();
		}
		return msgRequest;
	}

	private void updateChatList(long userId, MSG msg, int unread) {
		NowChatList chat = MSGDAO.findNowChatListItem(selfUid(), userId);
		if (chat == null) {
			chat = new NowChatList();
			chat.selfId = selfUid();
			chat.userId = userId;
		}
		chat.msg = msg;
		chat.number += unread;
		chat.save();
		EventBusManager.getInstance().post(chat);
	}

	/**
	 * Posts the stored unread total and asks the server for the messages it holds for the user
	 * (onEventOfflineMSG).
	 */
	public void getOfflineMSG() {
		refreshSiWeiduNumber();
		msgRequest().getOfflineMSG();
	}

	/**
	 * Stores each fetched message as unread, shows it in the chat and the chat list, and sends its
	 * receipt, after which the server no longer hands it out.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventOfflineMSG(OfflineMSG offline) {
		if (!offline.isSuccess()) {
			return;
		}
		for (Map.Entry<String, MSG> entry : offline.msgs.entrySet()) {
			MSG msg = entry.getValue();
			loadAndUpdateUserInfo(msg.sender, true);
			msg.receiver = loadSelf();
			msg.msgState = MSG.NO_READ;
			msg.save();
			updateChatList(msg.sender.uid, msg, 1);
			EventBusManager.getInstance().post(msg);
			msgRequest().msgFeedBack(entry.getKey());
		}
		refreshSiWeiduNumber();
	}

	/**
	 * Posts the unread total of all conversations as NumberWeidu.
	 */
	public void refreshSiWeiduNumber() {
		int total = 0;
		List<NowChatList> chats = MSGDAO.loadChatList(loadSelf());
		if (chats != null) {
			for (NowChatList chat : chats) {
				total += chat.number;
			}
		}
		NumberWeidu numberWeidu = new NumberWeidu();
		numberWeidu.number = total;
		EventBusManager.getInstance().post(numberWeidu);
	}

	public void clearChatListNumber(long userId) {
		NowChatList chat = MSGDAO.findNowChatListItem(selfUid(), userId);
		if (chat != null && chat.number != 0) {
			chat.number = 0;
			chat.save();
			refreshSiWeiduNumber();
		}
	}

	/**
	 * Removes the conversation with user and its messages.
	 */
	public void deleteChatList(LiveUserInfo user) {
		NowChatList chat = MSGDAO.findNowChatListItem(selfUid(), user.uid);
		if (chat != null) {
			chat.delete();
		}
		loadAndUpdateUserInfo(user, false);
		MSGDAO.deleteAllMSG(loadSelf(), user);
		refreshSiWeiduNumber();
	}

	/**
	 * Splits the conversations into those with followed users (friends) and the others.
	 */
	public void loadGuanZhuMSGList(List<ChatListDisplay> friends, List<ChatListDisplay> others) {
		List<NowChatList> chats = MSGDAO.loadChatList(loadSelf());
		if (chats == null) {
			return;
		}
		for (NowChatList chat : chats) {
			if (chat.msg == null || chat.msg.sender == null || chat.msg.receiver == null) {
				continue;
			}
			LiveUserInfo user = chat.msg.sender.uid == chat.userId ? chat.msg.sender : chat.msg.receiver;
			ChatListDisplay display = ChatListDisplay.build(chat.msg, user, chat.number);
			if (isFriend(chat.userId)) {
				friends.add(display);
			} else {
				others.add(display);
			}
		}
	}

	public boolean isFriend(long userId) {
		return MSGDAO.isFriendShip(selfUid(), userId);
	}

	public void addFriend(long userId) {
		MSGDAO.addUserRelationShip(selfUid(), userId);
	}

	public void deleteFriend(long userId) {
		MSGDAO.deleteRelationShip(selfUid(), userId);
	}
}
