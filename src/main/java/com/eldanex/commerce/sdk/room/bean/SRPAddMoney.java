/*
 * Builds a record of money added to an "rpid" entry from JSON through helpers inherited from
 * BaseBean. Only "isOpen" and "nowMoney" are read from the top level. The remaining fields come
 * from the nested "add" object, whose short keys map to longer names: rpid→srpID, rid→roomID,
 * aid→anchorID, uid→userID.
 */
package com.eldanex.commerce.sdk.room.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class SRPAddMoney extends BaseBean {
	public int id;
	public int srpID;
	public int roomID;
	public int anchorID;
	public int userID;
	public int inMoney;
	public long createTime;
	public String nickname;
	public String anchorNickname;
	public String roomName;
	public boolean isOpen;
	public int nowMoney;
	public SRPAddMoney(JSONObject jsonObject) {
		isOpen=getBoolean(jsonObject, "isOpen");
		nowMoney=getInt(jsonObject, "nowMoney");
		// Every lookup after this line reads the nested object, not the outer one.
		JSONObject jObject=getJSONObject(jsonObject, "add");
		id=getInt(jObject,"id");
		srpID= getInt(jObject, "rpid");
		roomID= getInt(jObject, "rid");
		anchorID= getInt(jObject, "aid");
		userID= getInt(jObject, "uid");
		inMoney= getInt(jObject, "inMoney");
		createTime= getLong(jObject, "createTime");
		id=getInt(jObject,"id");
		nickname=getString(jObject, "nickname");
		anchorNickname=getString(jObject, "anchorNickname");
		roomName=getString(jObject, "roomName");
	}

	/**
	 * Leaves all fields at their defaults for callers that fill them by hand.
	 */
	public SRPAddMoney() {
		super();
	}

	@Override
	public String toString() {
		return "SRPAddMoney [id=" + id + ", srpID=" + srpID + ", roomID="
				+ roomID + ", anchorID=" + anchorID + ", userID=" + userID
				+ ", inMoney=" + inMoney + ", createTime=" + createTime
				+ ", nickname=" + nickname + ", anchorNickname="
				+ anchorNickname + ", roomName=" + roomName + ", isOpen="
				+ isOpen + ", nowMoney=" + nowMoney + "]";
	}

}
