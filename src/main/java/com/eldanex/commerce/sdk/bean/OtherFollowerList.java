package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Another user's fans list. Not a FollowerList subclass, so that subscribers of the own list do
 * not receive it; the list itself is read the FollowerList way.
 */
public class OtherFollowerList extends BaseBean {

	public long uid;

	public List<UserBean> list;

	public OtherFollowerList(long uid) {
		this.uid = uid;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		FollowerList followerList = new FollowerList();
		followerList.parse(contentJson);
		list = followerList.list;
	}
}
