package com.eldanex.commerce.sdk.bean;

/**
 * Another user's fans list. Not a FollowerList subclass, so that subscribers of the own list do
 * not receive it.
 */
public class OtherFollowerList extends OtherUserList {

	public OtherFollowerList(long uid) {
		super(uid);
	}
}
