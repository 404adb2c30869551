/*
 * Holds one activity entry. The JSON constructor copies each named key into its field and turns
 * box_isview into a boolean.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class LiveAct extends com.eldanex.commerce.lib.bean.BaseBean {
	
	public LiveAct() {}
	
	public LiveAct(JSONObject json) {
		this.title = getString(json, "title");
		this.desc = getString(json, "desc");
		this.btn_desc = getString(json, "btn_desc");
		this.isqualif = getInt(json, "isqualif");
		// Only a value of exactly 1 shows the button; any other value gives false.
		this.box_isview = getInt(json, "box_isview") == 1 ? true : false;
		this.activity_id = getString(json, "activity_id");
		this.act_type = getString(json, "act_type");
		this.img = getString(json, "img");
		this.toast = getString(json, "toast");
		this.type = getString(json, "type");
		this.game_type = getString(json, "game_type");
	}
	private static final long serialVersionUID = -2310702034557583119L;
	public String title;
	public String desc;
	public String btn_desc;
	/**
	 * 是否符合抽奖条件
	 */
	public int isqualif;
	/**
	 * 是否显示抽奖按钮，true显示
	 */
	public boolean box_isview;
	/**
	 * 活动ID
	 */
	public String activity_id;
	/**
	 * 活动类型
	 */
	public String act_type;
	public String img;
	/**
	 * 提示文本
	 */
	public String toast;
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 内容类型
	 */
	public String game_type;
	
	/**
	 * Not read from JSON; it keeps its default false until other code sets it.
	 */
	public boolean isShow;
}
