package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.sdk.room.im.MSG;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 离线消息: the messages the server holds for the user, by their uuid (for the receipt), each with
 * its sender; the receiver is the user.
 */
public class OfflineMSG extends BaseBean {

	public final Map<String, MSG> msgs = new LinkedHashMap<String, MSG>();

	@Override
	public void parse(JSONObject content) throws Exception {
		JSONArray list = getArray(content, "list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			MSG msg = new MSG();
			msg.sender = new LiveUserInfo(getLong(item, "senderUid"), getString(item, "senderName"));
			msg.sender.smallHeadImg = getString(item, "senderHead");
			msg.content = getString(item, "content");
			msg.date = new Date(getLong(item, "time"));
			msgs.put(getString(item, "uuid"), msg);
		}
	}
}
