/*
 * One user row in follow and follower lists, built from a JSON object; the field defaults hold
 * only for the no-argument constructor.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class UserBean extends BaseBean {
    public String guagua_name = "";
    public String gender = "男";
    public String face = "";
    public String desc = "";
    public int fwstate = 1;// 关注状态

    public String user_level;

    public String guagua_id;

    public String room_id;

    public String live_data;

    public String signature; // 个性签名

    public int page;

    public int totalpage;

    private int state;

    public UserBean() {

    }

    public UserBean(JSONObject o) {
        // Page numbers are read only if the row has its own "page" object.
        JSONObject pageJson = getJSONObject(o, "page");
        if (null != pageJson) {
            page = getInt(pageJson, "curpage", 1);
            totalpage = getInt(pageJson, "totalpage");
        }
        // optString and optInt give "" and 0 for missing keys, so gender falls to "" and fwstate
        // to 0 here instead of their initial values.
        this.user_level = o.optString("user_level");
        this.fwstate = o.optInt("fwstate");
        this.guagua_id = o.optString("guagua_id");
        this.room_id = o.optString("room_id");
        this.face = o.optString("imgurl");
        this.guagua_name = o.optString("guagua_name");
        this.gender = o.optString("gender");
        this.signature = o.optString("signature");
        this.live_data = o.optString("live_data");
        this.state = getInt(o, "state");
    }
}
