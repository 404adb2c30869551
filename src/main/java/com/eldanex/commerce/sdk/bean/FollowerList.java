/*
 * Parses a follower reply into a list of UserBean entries, one per element of "list".
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowerList extends BaseBean {

	public List<UserBean> list = new ArrayList<UserBean>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);

		// A null reply leaves the list as it was; entries are appended, so a second parse adds to
		// the earlier ones.
		if (contentJson == null)
			return;
		if (contentJson.has("list")) {
			JSONArray jsonArr = contentJson.getJSONArray("list");
			int len = jsonArr.length();
			for (int i = 0; i < len; i++) {
				list.add(new UserBean(jsonArr.getJSONObject(i)));
			}
		}

	}
}
