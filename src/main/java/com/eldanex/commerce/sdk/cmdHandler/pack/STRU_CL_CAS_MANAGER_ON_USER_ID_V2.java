package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * 房间管理通知V2(1179), with the manager's and the target's user info.
 */
public class STRU_CL_CAS_MANAGER_ON_USER_ID_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public STRU_CL_CAS_MANAGER_ON_USER_ID managerV1;
	public RoomUser managerUser;
	public RoomUser destUser;
}
