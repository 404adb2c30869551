/*
 * Holds the signed-in user's profile and fills part of it from the user info reply by overriding
 * parse after the base envelope is read. Fields that parse leaves alone keep their defaults or
 * whatever the caller assigned, as LoginApi.applyLogin does for the tokens, meck, admin and
 * new-user flags. Those fields are the tokens, meck, the admin and new-user flags, and
 * follow/follower.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 * The signed-in account (kept in the "account" table by QiQiAccountDao) and the reply of
 * user/getuserinfo.do. The reply keys are those sdk.bean.RoomUserInfo reads for the same call.
 */
public class LiveUserInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	public long guagua_id;
	public String guagua_name;
	public String meck;
	public String authtoken;
	public String guagua_authtoken;
	public boolean isNP = false;
	public int isAdmin = 0;
	public String face;
	public String headImgSmall = "";
	public String headImgMid = "";
	public String headImgBig = "";
	public int level;
	public String idiograph = "";
	public String signature;
	public int gender = 0;
	public String place = "";
	public String province;
	public long follow;
	public long follower;
	public int follow_num;
	public int fans_num;
	public String room_id;
	public String room_name = "";
	public boolean is_author = false;
	public String coin = "";
	public String preCoin = "-1";// 上一个记录
	public boolean isPay = false;
	public String user_level = "";
	public String nobleLevel;//贵族等级
	public boolean isOpenPush;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		// The base parse runs first, so the envelope is handled before the content fields are
		// read.
		super.parse(contentJson);
		guagua_id = getLong(contentJson, "guagua_id");
		// The three image sizes come from the imgurl_min, imgurl_mid and imgurl_max keys, not from
		// keys named like the fields.
		headImgSmall = getString(contentJson, "imgurl_min");
		headImgMid = getString(contentJson, "imgurl_mid");
		headImgBig = getString(contentJson, "imgurl_max");
		// As in RoomUserInfo: "男" is 0 (male), anything else 1.
		gender = "男".equals(getString(contentJson, "gender")) ? 0 : 1;
		room_id = getString(contentJson, "room_id");
		room_name = getString(contentJson, "room_name");
		coin = getString(contentJson, "coin");
		user_level = getString(contentJson, "user_level");
		// Only follow_num and fans_num are filled here; the long follow and follower fields are
		// left as they were.
		follow_num = getInt(contentJson, "follow_num");
		fans_num = getInt(contentJson, "fans_num");
		signature = getString(contentJson, "signature");
		province = getString(contentJson, "province");
		is_author = getBoolean(contentJson, "is_author");
		guagua_name = getString(contentJson, "guagua_name");
	}
}
