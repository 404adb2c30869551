package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Answer of the room logic proxy to the fast room entry.
 */
public class STRU_RLSP_SVR_FAST_ENTER_ROOM_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
