package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.sdk.room.pack.BaseStruct;

/**
 * Answer of the room logic server to a user interaction.
 */
public class STRU_RLS_USER_INTERACTION_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
}
