/*
 * Parses one page of a follow list into UserBean entries plus the current and total page numbers.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowList extends BaseBean {

	public List<UserBean> list = new ArrayList<UserBean>();
	public int page;
	public int totalpage;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Entries are appended, not replaced; page numbers are read only when "list" is present
		// and the reply also has a "page" object.
		if (contentJson != null && contentJson.has("list")) {
			JSONArray jsonArr = contentJson.getJSONArray("list");
			int len = jsonArr.length();
			for (int i = 0; i < len; i++) {
				list.add(new UserBean(jsonArr.getJSONObject(i)));
			}
			JSONObject pageJson = getJSONObject(contentJson, "page");
			if (null != pageJson) {
				page = getInt(pageJson, "curpage", 1);
				totalpage = getInt(pageJson, "totalpage");
			}
		}

	}
}
