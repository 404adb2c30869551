package com.eldanex.commerce.sdk.bean;

/**
 * Another user's follow list. Not a FollowList subclass, so that subscribers of the own list do
 * not receive it.
 */
public class OtherFollowList extends OtherUserList {

	public OtherFollowList(long uid) {
		super(uid);
	}
}
