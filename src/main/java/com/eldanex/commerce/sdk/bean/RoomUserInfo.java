/*
 * Parses a user profile reply into one wide field set, filling some values twice under two names
 * so both naming styles read the same value. LiveUserInfo.clone reads uid, nickname, headImgSmall,
 * level, age and gender from it.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class RoomUserInfo extends BaseBean {

	public long uid;
	
	public int constellation;
	
	public int age;
	
	public int level;
	
	public String city;
	
	public long follow;
	
	public long follower;
	
	public String country;

	public int fans_num;

	public String signature;

	public boolean isFollow = false;

	public int gender = 0;

	public String province;

	public String room_id;

	public String room_name = "";

	public String coin = "";

	public String user_level = "";

	public boolean is_author = false;

	public int follow_num;

	public String guagua_name;

	public long guagua_id;

	public String preCoin = "-1";// 上一个记录

	public String authtoken;

	public String guagua_authtoken;

	public boolean isPay = false;

	public String idiograph = "";

	public int ishowprod = 0;

	public boolean isNP = false;

	public String face;

	public String meck;

	public String nickname;

	public String headImgSmall = "";

	public String headImgMid = "";

	public String headImgBig = "";

	public String place = "";
	
	public boolean isOpenPush;
	
	public String diamondLevel;//主播等级
	
	public String nobleLevel;//贵族等级
	
	public String fansLevel;//粉丝等级
	
	public String fansName;//粉丝名称
	
	public int isAdmin = 0;	

	@Override
	public void parse(JSONObject contentJson) throws Exception {

		super.parse(contentJson);

		// uid and guagua_id get the same value from "guagua_id".
		uid = guagua_id = getLong(contentJson, "guagua_id");

		// The three avatar sizes come from imgurl_min, imgurl_mid and imgurl_max.
		headImgSmall = getString(contentJson, "imgurl_min");
		
		headImgMid = getString(contentJson, "imgurl_mid");
		
		headImgBig = getString(contentJson, "imgurl_max");

		// Only the exact string "男" gives 0; any other value, or none, gives 1, so isMale is false
		// when gender is missing.
		gender = "男".equals(getString(contentJson, "gender")) ? 0 : 1;

		room_id = getString(contentJson, "room_id");

		room_name = getString(contentJson, "room_name");

		coin = getString(contentJson, "coin");

		user_level = getString(contentJson, "user_level");

		// parse sets neither level nor age, which LiveUserInfo.clone copies.
		follow_num = getInt(contentJson, "follow_num");

		fans_num = getInt(contentJson, "fans_num");

		signature = getString(contentJson, "signature");

		province = getString(contentJson, "province");

		is_author = getBoolean(contentJson, "is_author");

		// nickname and guagua_name hold the same string.
		nickname = guagua_name = getString(contentJson, "guagua_name");
		
		isFollow = getBoolean(contentJson, "isfollow");

	}

	/**
	 * Tied to the 0 that parse sets for "男".
	 */
	public boolean isMale() {
		return gender == 0;
	}

}
