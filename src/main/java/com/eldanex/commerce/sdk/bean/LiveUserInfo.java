/*
 * Sugar ORM record for a live room user, unique by uid; most fields start at -1 or "illegal" until
 * filled by the constructor or by clone from a RoomUserInfo. Equality and hash use uid only, so
 * one user gives one entry in sets and maps.
 */
package com.eldanex.commerce.sdk.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class LiveUserInfo extends SugarRecord {

	public static final int ILLEGAL_VALUE = -1;

	public static final String ILLEGAL_VALUE_S = "illegal";

	public static final int BOY_SEX = 1;

	public static final int GIRL_SEX = 2;

	public static final int NO_RELATION = -1;

	public static final int COMMON_RELATION = 1;

	public static final int FRIEND_RELATION = 2;

	@Unique
	public long uid = ILLEGAL_VALUE;

	public String userName = ILLEGAL_VALUE_S;

	public String smallHeadImg = ILLEGAL_VALUE_S;

	public int level = ILLEGAL_VALUE;

	public int isFriend = ILLEGAL_VALUE; // 1:普通好友 2:铁杆好友

	public int sex = ILLEGAL_VALUE; // 1:男 2:女

	public int age = 0;

	public LiveUserInfo() {
	}

	public LiveUserInfo(long uid, String userName) {
		this.uid = uid;
		this.userName = userName;
	}

	public void clone(RoomUserInfo userInfo) {
		this.uid = userInfo.uid;
		this.userName = userInfo.nickname;
		this.smallHeadImg = userInfo.headImgSmall;
		this.level = userInfo.level;
		this.age = userInfo.age;
		// RoomUserInfo uses 0 for male, so 0 becomes BOY_SEX and any other value GIRL_SEX; "男"
		// therefore ends as 1.
		this.sex = userInfo.gender == 0 ? BOY_SEX : GIRL_SEX;

	}

	public boolean allSame(LiveUserInfo liveUserInfo){

		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof LiveUserInfo)
			return ((LiveUserInfo) o).uid == uid;
		else
			return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Same mixing as Long.hashCode of uid, matching equals.
		return (int) (uid ^ (uid >>> 32));
	}
	
	
	/**
	 * 在人员列表中作比较用的唯一标识
	 */
	public String getStringIDValue(){
		
		// Uses the stored record id, not uid, so it can differ between objects that equals treats
		// as the same.
		return String.valueOf(getId());
	}
}
