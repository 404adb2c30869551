package com.eldanex.commerce.bean;

import java.io.Serializable;

/**
 * The room a screen is asked to enter (intent extras "roomDetail" / "room_info").
 */
public class RoomDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public int roomId;
	public String roomName;
	public String roomAddress;
}
