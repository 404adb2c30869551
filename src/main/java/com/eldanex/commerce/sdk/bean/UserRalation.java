/*
 * Sugar ORM record pairing two user ids, uid and sUID.
 */
package com.eldanex.commerce.sdk.bean;

import com.orm.SugarRecord;

public class UserRalation extends SugarRecord {

	public long uid;

	public long sUID;
}
