/*
 * Parses one page of a home hall listing: anchors from the list array, paging from the page object
 * and banner activities from the banner array, each of which may be absent. Hot, New and Follow
 * add no members, so all three parse the same way and differ only in type.
 */
package com.eldanex.commerce.http;

import com.eldanex.commerce.bean.HomeAnchor;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAnchorResolve extends BaseBean {
    public List<HomeAnchor> list = new ArrayList<HomeAnchor>();
    public List<LiveAct> liveActList = new ArrayList<LiveAct>();
    public int page;
    public int totalPage;

    /**
     * Results are appended to the existing lists, so calling parse twice on one instance
     * accumulates entries. A missing page object leaves page and totalPage at their default of 0.
     */
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        JSONArray listArray = ProtocolParser.getArray(contentJson, "list");
        if (listArray != null) {
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject anchorObj = listArray.getJSONObject(i);
                HomeAnchor anchor = new HomeAnchor(anchorObj);
                list.add(anchor);
            }
        }

        JSONObject pageJson = getJSONObject(contentJson, "page");
        if (pageJson != null) {
            page = getInt(pageJson, "curpage", 1);
            totalPage = getInt(pageJson, "totalpage");
        }
        JSONArray bannerArray = getArray(contentJson, "banner");
        if (bannerArray != null) {
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject obj = bannerArray.getJSONObject(i);
                LiveAct act = new LiveAct(obj);
                // Banners whose isShow flag is false are dropped, so liveActList can be shorter
                // than the banner array.
                if(act.isShow){
                    liveActList.add(act);
                }

            }
        }

    }

    public static class Hot extends HomeAnchorResolve {
    }

    public static class New extends HomeAnchorResolve {
    }

    public static class Follow extends HomeAnchorResolve {
    }
}
