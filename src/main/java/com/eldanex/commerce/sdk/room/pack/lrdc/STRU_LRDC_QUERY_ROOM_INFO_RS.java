package com.eldanex.commerce.sdk.room.pack.lrdc;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Answer of the room data center to the room info query.
 */
public class STRU_LRDC_QUERY_ROOM_INFO_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
