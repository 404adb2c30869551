/*
 * Holds one anchor entry, covering the user and the room. The JSON constructor copies named keys
 * into the public fields and then normalises the name so it is never empty. The no-argument
 * constructor leaves fields at their defaults for callers such as BlackList that fill them
 * directly.
 */
package com.eldanex.commerce.bean;

import android.text.TextUtils;

import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;

import org.json.JSONObject;

public class HomeAnchor extends BaseBean {

    public HomeAnchor() {

    }

    public HomeAnchor(JSONObject json) {
        this.guagua_id = getString(json, "guagua_id");
        this.userName = getString(json, "guagua_name");
        this.smallHeadImg = getString(json, "imgurl_min");
        this.bigHeadImg = getString(json, "imgurl_max");
        this.midHeadImg = getString(json, "imgurl_mid");
        this.roomName = getString(json, "room_name");
        this.imgurl = getString(json, "imgurl");
        this.roomId = getString(json, "room_id");
        this.province = getString(json, "province");
        this.onlineNum = getString(json, "online");
        this.score = getInt(json, "score");
        this.liveName = getString(json, "live_title");
        this.live_data = getString(json, "live_data");

        // Trimming before the emptiness check means a name of only spaces also falls back to the
        // id.
        if (userName != null) {
            userName = userName.trim(); // 去除首位空格
        }
        if (TextUtils.isEmpty(userName)) {
            // With an empty name and guagua_id "5001", userName becomes "5001"; a null id gives
            // the string "null".
            userName = String.valueOf(guagua_id);
        }
    }

    public LiveData liveData;
    public static final long serialVersionUID = 1L;
    /**
     * The three image fields start as empty strings, so a no-argument instance has non-null values
     * here while the other strings start null.
     */
    public String smallHeadImg = "";
    public String bigHeadImg = "";
    public String midHeadImg = "";
    public String userName;
    public String guagua_id;
    public String roomId;
    public int score;
    public String roomName;
    public String province;
    public String onlineNum;
    public String imgurl;
    public String description;
    public String live_data;
    public String liveName;

}
