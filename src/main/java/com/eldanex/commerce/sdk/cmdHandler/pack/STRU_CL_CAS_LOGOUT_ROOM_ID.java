/*
 * Notice that a user left a room, with room id, user id and error text.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 用户退出房间(1019)
 */
public class STRU_CL_CAS_LOGOUT_ROOM_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	public int m_lRoomID;
	public long m_i64UserID;
	public String m_szErrInfo;
}
