package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 资源抢占应答(1028); the room uses it only as the "room data complete" signal.
 */
public class STRU_CL_CAS_RES_REQUEST_RS implements Serializable {
	private static final long serialVersionUID = 1L;
	public int m_lRoomID;
	public byte m_byResult;
}
