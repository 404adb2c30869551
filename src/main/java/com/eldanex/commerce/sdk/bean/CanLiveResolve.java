package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/**
 * Answer of index/isreadymic.do: whether the user may go live, and the room to go live in.
 */
public class CanLiveResolve extends BaseBean {

	public String is_anchor;

	public String micKey;

	public String room_id;

	public String room_name;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		is_anchor = getString(contentJson, "is_anchor");
		micKey = getString(contentJson, "micKey");
		room_id = getString(contentJson, "room_id");
		room_name = getString(contentJson, "room_name");
	}
}
