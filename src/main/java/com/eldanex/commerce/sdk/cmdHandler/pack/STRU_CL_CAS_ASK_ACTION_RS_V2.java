/*
 * Wraps the reply's action fields, reusing the request type, with the sending and receiving room
 * users; all three start null.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * 信道抢占应答V2(1176), with both users.
 */
public class STRU_CL_CAS_ASK_ACTION_RS_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public STRU_CL_CAS_ASK_ACTION_RQ actionRS;
	public RoomUser sendUser;
	public RoomUser receiveUser;
}
