/*
 * Parses a room's id, name, cover, description and two on/off flags from a reply.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class RoomDetailInfo extends BaseBean {

	private static final long serialVersionUID = 121245455L;

	public String room_name;

	public String room_desc;

	public String room_face;

	public boolean isSong;

	public boolean isSingle;

	public int room_id;

	public boolean guestAlert;

	@Override
	public void parse(JSONObject contentJson) throws Exception {

		super.parse(contentJson);

		room_id = getInt(contentJson, "room_id");
		room_name = getString(contentJson, "room_name");
		room_face = getString(contentJson, "room_face");
		room_desc = getString(contentJson, "room_desc");
		// Any nonzero "alert" or "song" number counts as true; isSingle is not read here.
		guestAlert = getInt(contentJson, "alert") != 0;
		isSong = getInt(contentJson, "song") != 0;

	}

}
