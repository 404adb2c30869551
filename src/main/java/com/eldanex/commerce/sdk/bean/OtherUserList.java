package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/** Another user's follow or fans list (uid: whose), read the FollowerList way. */
public abstract class OtherUserList extends BaseBean {

	public long uid;

	public List<UserBean> list;

	OtherUserList(long uid) {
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
