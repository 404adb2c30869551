/*
 * Serves two roles: a page of categorised rooms filled by parse, and a single room built by the
 * JSONObject constructor. parse walks each category in the top-level "list", records its cat
 * fields and flattens every nested room into one list. It then reads paging from "page".
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomModel extends BaseBean {

	public int catId;
	public String catName;
	private int iconid;
	public String catColor;
	
	public int page;
	public int totalPage;
	/**
	 * Holds rooms from every category, appended by parse; it is not cleared, so repeated parse
	 * calls accumulate.
	 */
	public List<RoomModel> list = new ArrayList<RoomModel>();
	public List<LiveAct> liveActList = new ArrayList<LiveAct>();
	public String uid;
	public String nickname;
	public String online;
	public String imgurl;
	public String imgurl_hd;
	public String id;
	public String name;
	public String roomface;
	public String guagua_id = "";
	public String roomname;
	public boolean isSingle;
	public int ranktype;
	public JSONArray ranklist;
	public String rank;

	public RoomModel() {
	}

	public RoomModel(JSONObject o) {
		this.uid = getString(o, "roomid");
		this.nickname = getString(o, "nickname");
		this.online = getString(o, "online");
		this.imgurl = getString(o, "imgurl");
		this.imgurl_hd = getString(o, "imgurl_hd");
		this.id = getString(o, "id");
		this.name = getString(o, "name");
		this.roomface = getString(o, "roomface");
		this.guagua_id = getString(o, "guagua_id");
		this.roomname = getString(o, "roomname");
		// A micnum of exactly 1 marks a single-mic room; any other value gives false.
		this.isSingle = getInt(o, "micnum") == 1;
		this.ranktype = getInt(o, "ranktype");
		this.rank = getString(o, "rank");
		this.ranklist = getArray(o, "ranklist");
	}

	@Override
	public void parse(JSONObject o) throws Exception {
		super.parse(o);
		JSONObject jsonObject;
		JSONArray array;
		// A missing "list" is replaced by an empty array, so the loop runs zero times.
		if (o.has("list")) {
			array = o.getJSONArray("list");
		} else {
			array = new JSONArray();
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject cateItemObj = array.getJSONObject(i);
			// These fields are overwritten for each category, so after the loop they hold the last
			// category's values, while rooms from all categories share one list.
			this.catId = ProtocolParser.getJsonInt(cateItemObj, "cat_id");
			this.catName = ProtocolParser.getJsonStr(cateItemObj, "cat_name");
			this.iconid = ProtocolParser.getJsonInt(cateItemObj, "iconid");
			this.catColor = ProtocolParser.getJsonStr(cateItemObj, "cat_color");
			
			// Each category needs its own "list" array; getJSONArray throws if it is absent, which
			// fails the whole parse.
			JSONArray roomJsonArray = cateItemObj.getJSONArray("list");
			for (int j = 0; j < roomJsonArray.length(); j++) {
				list.add(new RoomModel(roomJsonArray.getJSONObject(j)));
			}
		}
		
		if (o.has("page")) {
			jsonObject = o.getJSONObject("page");
		} else {
			jsonObject = new JSONObject();
		}
		// With no "page" object an empty one is used, so page falls back to 1 through the explicit
		// default.
		if (jsonObject != null) {
			this.page = getInt(jsonObject, "curpage", 1);
			this.totalPage = getInt(jsonObject, "totalpage");
		}
	}
}
