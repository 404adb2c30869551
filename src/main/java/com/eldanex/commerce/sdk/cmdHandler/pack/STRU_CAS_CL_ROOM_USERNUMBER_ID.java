package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * Sent once a room's user list has been received completely.
 */
public class STRU_CAS_CL_ROOM_USERNUMBER_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	public int m_lRoomID;
}
