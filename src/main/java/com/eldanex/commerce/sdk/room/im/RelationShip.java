package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;

/**
 * selfId follows userId (a friend in the chat lists).
 */
public class RelationShip extends SugarRecord {
	public long selfId;
	public long userId;

	public RelationShip() {
	}
}
