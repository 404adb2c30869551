/*
 * Flattens a two-level gift catalog reply into giftList: each element of the outer "list" is a
 * category with its own "name" and inner "list", and each inner object becomes one Gift tagged
 * with that category name. The prefix and suffix strings are read first, so they are set even
 * without a "list"; the timestamp, name and id are read only when it is there. Exceptions inside
 * the list handling are caught and printed, so parse returns normally with whatever gifts were
 * added before the failure.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftList extends BaseBean {
    private static final String TAG = "GiftList";

    public String leveName;

    public int id;

    public String timestmap;

    public ArrayList<Gift> giftList = new ArrayList<Gift>();

    public String url;

    public int is_super;
    public String unit;

    public int base_good_id;

    public int cid;

    public String desc;

    public int good_id;

    public String name;

    public int pack;

    public String price;

    public String super_gift_prefix;

    public String super_gift_suffix;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        LogUtils.d(TAG, "CLASS GiftList,FUNC parse(),contentJson:" + contentJson);

        super_gift_prefix = getString(contentJson, "super_gift_prefix");

        super_gift_suffix = getString(contentJson, "super_gift_suffix");
        if (contentJson != null && contentJson.has("list")) {
            try {
                // getJSONArray throws when the key maps to a non-array, which lands in the catch
                // below.
                JSONArray jsonTypeArr = contentJson.getJSONArray("list");
                if (jsonTypeArr == null) {
                    return;
                }

                timestmap = getString(contentJson, "timestmap");

                leveName = getString(contentJson, "name");

                id = getInt(contentJson, "id");
                // Cleared only after the outer array is found, so a reply without "list" leaves
                // the previous gifts in place.
                giftList.clear();
                if (jsonTypeArr != null) {
                    for (int i = 0; i < jsonTypeArr.length(); i++) {
                        JSONObject jsonTypeObj = jsonTypeArr.getJSONObject(i);
                        if (jsonTypeObj == null) {
                            return;
                        }
                        // A category without an inner "list" throws here, ending the loop with the
                        // categories already flattened kept.
                        JSONArray jsonGiftArr = jsonTypeObj.getJSONArray("list");
                        if (jsonGiftArr == null) {
                            return;
                        }
                        // Copied into every gift of this category as typeName.
                        String typeName = getString(jsonTypeObj, "name");

                        for (int j = 0; j < jsonGiftArr.length(); j++) {
                            JSONObject jsonGiftObj = jsonGiftArr.getJSONObject(j);
                            if (jsonGiftObj != null) {
                                Gift info = new Gift();
                                // The category id comes from "cid"; the gift id and base id stay
                                // strings.
                                info.typeId = getInt(jsonGiftObj, "cid");
                                info.typeName = typeName;
                                info.giftId = getString(jsonGiftObj, "good_id");
                                info.base_good_id = getString(jsonGiftObj, "base_good_id");
                                info.name = getString(jsonGiftObj, "name");
                                info.giftPrice = getInt(jsonGiftObj, "price");
                                info.pack = getInt(jsonGiftObj, "pack");
                                info.giftDesc = getString(jsonGiftObj, "desc");
                                // Both image fields take the same "url" value.
                                info.giftViewSrc = getString(jsonGiftObj, "url");
                                info.giftSrc = getString(jsonGiftObj, "url");
                                info.unit = getString(jsonGiftObj, "unit");
                                info.type = getInt(jsonGiftObj, "type");
                                info.is_super = getInt(jsonGiftObj, "is_super");
                                // Without an "exp" key the gift keeps its default of 0.
                                if (jsonGiftObj.has("exp")) {
                                    info.exp = getInt(jsonGiftObj, "exp");
                                }
                                giftList.add(info);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The error is only printed; callers see no exception and may get a partial list.
                e.printStackTrace();
            }
        }
    }

}
