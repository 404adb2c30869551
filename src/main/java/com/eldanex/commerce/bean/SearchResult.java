/*
 * Holds one user search hit. The JSON constructor copies named keys and ensures a non-empty
 * nickname by falling back to the id.
 */
package com.eldanex.commerce.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class SearchResult extends BaseBean {

    public SearchResult() {

    }

    public SearchResult(JSONObject json) {
        this.uid = getLong(json, "guagua_id");
        this.nickName = getString(json, "guagua_name");
        this.desc = getString(json, "signature");
        this.gender = getString(json, "gender");
        this.headImgSmall = getString(json, "imgurl");
        this.room_id = getString(json, "room_id");
        this.room_name = getString(json, "room_name");
        this.isFollow = getBoolean(json, "isfollow");
        this.live_data = getString(json, "live_data");

        // Trimming first means a name of only spaces counts as empty.
        if (nickName != null) {
            nickName = nickName.trim(); // 去除首位空格
        }
        if (TextUtils.isEmpty(nickName)) {
            // With uid 42 and a blank name, nickName becomes "42".
            nickName = String.valueOf(uid);
        }
    }

    private static final long serialVersionUID = 1L;
    public long uid;
    public String nickName;
    public String desc;
    public String gender;
    public String headImgSmall;
    /**
     * level, isMic and follower are not read by the constructor and keep their defaults unless set
     * elsewhere.
     */
    public int level;
    public boolean isMic;
    public String room_id;
    public String room_name;
    public String live_data;
    public int follower;
    public boolean isFollow;

    /**
     * Applies the same id fallback for instances built without JSON, whose nickName may still be
     * null or empty.
     */
    public String getNickName() {
        return TextUtils.isEmpty(nickName) ? String.valueOf(uid) : nickName;
    }

}
