/*
 * Parses promotion entries from a banner reply's content and selects them by type. parseList turns
 * the content's list array into objects in reply order. filterBanners and filterPopups each pass
 * that list to filter with their type. loadCache reads the text saved under the
 * HomeDataModule.BANNERS key and feeds it to parseList.
 */
package com.eldanex.commerce.model;

import com.eldanex.commerce.net.module.HomeDataModule;
import com.eldanex.modules.net.http.CacheManager;
import com.eldanex.modules.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotion of the banner reply (/activity/getbanner.do "list"): shown as a banner (type
 * "banner") or as a popup (type "popup").
 */
public class PromotionInfo extends BannerItem {

    public String title;
    public String linkUrl;
    public String type;

    public PromotionInfo(JSONObject json) {
        // For absent keys, optString gives an empty string rather than null.
        title = json.optString("title");
        // The picture goes into the inherited imageUrl field and is read from the img key.
        imageUrl = json.optString("img");
        linkUrl = json.optString("url");
        type = json.optString("type");
    }

    /** The promotions of a banner reply's content. */
    public static ArrayList<PromotionInfo> parseList(JSONObject content) throws JSONException {
        ArrayList<PromotionInfo> list = new ArrayList<PromotionInfo>();
        JSONArray array = content.optJSONArray("list");
        // A missing list gives an empty result. An element that is not an object makes
        // getJSONObject throw, and then no list is returned at all.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new PromotionInfo(array.getJSONObject(i)));
        }
        return list;
    }

    public static List<PromotionInfo> filterBanners(ArrayList<PromotionInfo> list) {
        return filter(list, "banner");
    }

    public static List<PromotionInfo> filterPopups(ArrayList<PromotionInfo> list) {
        return filter(list, "popup");
    }

    private static List<PromotionInfo> filter(ArrayList<PromotionInfo> list, String type) {
        List<PromotionInfo> result = new ArrayList<PromotionInfo>();
        // Reply order is kept, and a promotion of any other type ends up in neither filtered list.
        for (PromotionInfo info : list) {
            // Calling equals on the given type keeps a promotion whose type field is null from
            // throwing.
            if (type.equals(info.type)) {
                result.add(info);
            }
        }
        return result;
    }

    /** The promotions of the last banner reply kept in the cache (empty when none). */
    public static ArrayList<PromotionInfo> loadCache() {
        // Null when nothing was saved under the key.
        String cached = CacheManager.getInstance().load(HomeDataModule.BANNERS);
        if (cached != null) {
            try {
                return parseList(new JSONObject(cached));
            } catch (JSONException e) {
                // Unparsable cached text is logged and treated as if nothing were cached.
                LogUtils.error(e);
            }
        }
        return new ArrayList<PromotionInfo>();
    }
}
