/*
 * Pairs a chat message with the user who sent it, plus an optional number, for one row of a chat
 * list; instances come only from the static build factories, since both constructors are private.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.sdk.room.im.MSG;

public class ChatListDisplay {
	public MSG mMSG = null;

	public LiveUserInfo mLiveUserInfo = null;

	public int number;

	private ChatListDisplay(MSG msg, LiveUserInfo liveUser) {
		mMSG = msg;
		mLiveUserInfo = liveUser;
	}

	private ChatListDisplay(MSG msg, LiveUserInfo liveUser, int no) {
		mMSG = msg;
		this.number = no;
		mLiveUserInfo = liveUser;
	}

	/**
	 * Leaves number at its default of 0.
	 */
	public static ChatListDisplay build(MSG msg, LiveUserInfo userInfo) {
		return new ChatListDisplay(msg, userInfo);
	}

	public static ChatListDisplay build(MSG msg, LiveUserInfo userInfo, int no) {
		return new ChatListDisplay(msg, userInfo, no);
	}

}
