package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Room information of the room data center.
 */
public class STRU_RRDC_ROOM_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
