/*
 * Parses the "list" array of a reply into UserFace entries in array order, keeping each user's
 * guagua_id and face URL. BaseBean.parse runs first, so any common reply fields are read before
 * the list.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Faces of a list of users (user/getusercommoninfo.do); the face is the "imgurl" key, as in
 * UserBean.
 */
public class UserListFace extends BaseBean {

	/**
	 * Created with the object and only appended to by parse, so calling parse twice keeps the
	 * entries from both calls.
	 */
	public ArrayList<UserFace> list = new ArrayList<UserFace>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		JSONArray jsonArr = getArray(contentJson, "list");
		// With no "list" array, list stays empty rather than null.
		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject o = jsonArr.getJSONObject(i);
				UserFace userFace = new UserFace();
				userFace.guagua_id = getString(o, "guagua_id");
				userFace.face = getString(o, "imgurl");
				list.add(userFace);
			}
		}
	}

	public static class UserFace {
		public String guagua_id;
		public String face;
	}
}
