package com.eldanex.commerce.sdk.ui.room;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.GiftList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 房间礼物列表: the same reply as GiftList, read by GiftList. Not its subclass, so that GiftList
 * subscribers (which ask for this list) do not receive it.
 */
public class RoomGiftListInfo extends BaseBean {

    public ArrayList<Gift> giftList = new ArrayList<Gift>();

    public String timestmap;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        GiftList list = new GiftList();
        list.parse(contentJson);
        giftList = list.giftList;
        timestmap = list.timestmap;
    }
}
