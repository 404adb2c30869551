/*
 * Pairs the channel-grab action fields with the room users on both sides; each member stays null
 * until assigned.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * 信道抢占申请V3(1183), with both users.
 */
public class STRU_CL_CAS_ASK_ACTION_RQ_V3 implements Serializable {
	private static final long serialVersionUID = 1L;
	public STRU_CL_CAS_ASK_ACTION_RQ actionRQ;
	public RoomUser srcUser;
	public RoomUser desUser;
}
