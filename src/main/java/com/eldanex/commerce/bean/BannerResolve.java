/*
 * Parses a response whose "list" array holds activity entries into LiveAct objects in liveActList,
 * after the base class reads its shared fields. HotBanner and RoomBanner add nothing and reuse
 * this parsing.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerResolve extends BaseBean {
	
	public List<LiveAct> liveActList = new ArrayList<LiveAct>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		
		JSONArray listArray = ProtocolParser.getArray(contentJson, "list");
		// When getArray returns null the list is left as it was; entries are appended, so parsing
		// twice on one instance accumulates both lists.
		if (listArray != null) {
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject anchorObj = listArray.getJSONObject(i);
				LiveAct liveAct = new LiveAct(anchorObj);
				liveActList.add(liveAct);
			}
		}
	}
	
	public static class HotBanner extends BannerResolve {
		
	}
	
	public static class RoomBanner extends BannerResolve {
		
	}
}
