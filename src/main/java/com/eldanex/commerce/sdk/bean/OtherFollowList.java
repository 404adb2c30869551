package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Another user's follow list. Not a FollowList subclass, so that subscribers of the own list do
 * not receive it; the list itself is read the FollowList way.
 */
public class OtherFollowList extends BaseBean {

	public long uid;

	public List<UserBean> list;

	public OtherFollowList(long uid) {
		this.uid = uid;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		FollowList followList = new FollowList();
		followList.parse(contentJson);
		list = followList.list;
	}
}
