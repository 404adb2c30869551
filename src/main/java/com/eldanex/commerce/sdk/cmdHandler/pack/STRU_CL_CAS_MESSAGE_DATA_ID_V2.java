/*
 * Chat message wrapper holding a user id, the plain message packet and the sending and receiving
 * room users, all unset until filled.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * 聊天消息V2, with sender and receiver info.
 */
public class STRU_CL_CAS_MESSAGE_DATA_ID_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public long m_i64UserID;
	public STRU_CL_CAS_MESSAGE_DATA_ID msg;
	public RoomUser sendUser;
	public RoomUser receiveUser;
}
