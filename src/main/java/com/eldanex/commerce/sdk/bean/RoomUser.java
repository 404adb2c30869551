package com.eldanex.commerce.sdk.bean;

/**
 * The logged-in user as the host app hands it to the SDK (LiveSDKManager.init). It is the room
 * protocol's user (uid, name) plus the three profile fields the host fills in.
 */
public class RoomUser extends com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser {

	private static final long serialVersionUID = 1L;

	public String meck;

	public String province;

	public String faceUrl;
}
