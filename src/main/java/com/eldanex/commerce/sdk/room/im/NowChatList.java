package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;

/**
 * One conversation of the chat list: the user (selfId) chats with userId; msg is the last message
 * and number the count of unread ones. Posted on the event bus when it changes.
 */
public class NowChatList extends SugarRecord {
	public long selfId;
	public long userId;
	public MSG msg;
	public int number;

	public NowChatList() {
	}
}
