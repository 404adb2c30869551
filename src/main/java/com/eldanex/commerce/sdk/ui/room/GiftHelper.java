/*
 * Stores and reads gift records in the gift_list table of the database helper held by
 * LiveSDKManager. addGiftList writes one row per Gift, copying each field into a named column.
 * getGiftList and getGift read rows back through readGift, which maps the same columns onto a new
 * Gift. clearGiftList and deleteGift remove rows and report whether any were removed. Each public
 * method fetches the helper on every call and catches exceptions itself, returning false or null
 * instead of throwing.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Gift;

import java.util.ArrayList;

public class GiftHelper {

    /***
     * 插入礼物
     * 
     * @param list
     * @return
     */
    public static boolean addGiftList(ArrayList<Gift> list) {
        // Null or empty input returns false without touching the database.
        boolean isOk = false;
        if (list == null || list.size() == 0)
            return isOk;
        try {
            DBHelper db = LiveSDKManager.getInstance().getDBHelper();
            ContentValues value = null;
            Gift temp = null;
            int size = list.size();
            // Column names must match the ones readGift reads. The Gift field greatGiftUrl goes
            // into the column greateGiftUrl, and name goes into giftName.
            for (int i = 0; i < size; i++) {
                value = new ContentValues();
                temp = list.get(i);
                value.put("giftId", temp.giftId);
                value.put("base_good_id", temp.base_good_id);
                value.put("giftDesc", temp.giftDesc);
                value.put("giftPrice", temp.giftPrice);
                value.put("giftSrc", temp.giftSrc);
                value.put("giftVersion", temp.giftVersion);
                value.put("greateGiftAnimalEnable", temp.greateGiftAnimalEnable);
                value.put("greateGiftUrl", temp.greatGiftUrl);
                value.put("typeId", temp.typeId);
                value.put("typeName", temp.typeName);
                value.put("giftViewSrc", temp.giftViewSrc);
                value.put("giftName", temp.name);
                value.put("unit", temp.unit);
                db.insert("gift_list", "_id", value);
            }
            // Set only when the loop finishes without an exception. Any exception is discarded and
            // false is returned.
            isOk = true;
        } catch (Exception e) {
        }
        return isOk;
    }

    /***
     * 获取数据库中礼物列表
     * 
     * @return
     */
    public static ArrayList<Gift> getGiftList() {
        ArrayList<Gift> list = null;
        Cursor cursor = null;
        try {
            DBHelper db = LiveSDKManager.getInstance().getDBHelper();
            cursor = db.query("gift_list", null, null, null, null, null, null, null);
            // An empty table gives null, not an empty list, so callers must check for null.
            if (cursor == null || !cursor.moveToFirst())
                return null;
            list = new ArrayList<Gift>();
            // A do-while is used because moveToFirst has already placed the cursor on the first
            // row.
            do {
                Gift temp = readGift(cursor);
                list.add(temp);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            // On any failure the partly filled list is dropped and null is returned.
            list = null;
        } finally {
            // Closed in finally so the cursor is released on the early null return and on
            // exceptions as well.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * 根据baseId获取单个礼物
     * 
     * @param baseId
     * @return
     */
    public static Gift getGift(int baseId) {
        Gift gift = null;
        Cursor cursor = null;
        try {
            DBHelper db = LiveSDKManager.getInstance().getDBHelper();
            // Matches rows by base_good_id, and only the first matching row is read; for example,
            // baseId 12 gives the selection base_good_id=12.
            String selection = "base_good_id=" + baseId;
            cursor = db.query("gift_list", null, selection, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst())
                return null;
            gift = readGift(cursor);
        } catch (Exception e) {
            // An exception leaves gift as null.
            LogUtils.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return gift;
    }

    /***
     * 将cursor里面的属性读出组成礼物属性
     * 
     * @param cursor
     * @return
     */
    private static Gift readGift(Cursor cursor) {
        // Looks up each column by name, so column order does not matter, but all thirteen columns
        // written by addGiftList must be present.
        Gift temp = new Gift();
        temp.giftId = cursor.getString(cursor.getColumnIndex("giftId"));
        temp.base_good_id = cursor.getString(cursor.getColumnIndex("base_good_id"));
        temp.giftDesc = cursor.getString(cursor.getColumnIndex("giftDesc"));
        temp.giftPrice = cursor.getInt(cursor.getColumnIndex("giftPrice"));
        temp.giftSrc = cursor.getString(cursor.getColumnIndex("giftSrc"));
        temp.giftVersion = cursor.getString(cursor.getColumnIndex("giftVersion"));
        temp.greateGiftAnimalEnable = cursor.getInt(cursor.getColumnIndex("greateGiftAnimalEnable"));
        temp.greatGiftUrl = cursor.getString(cursor.getColumnIndex("greateGiftUrl"));

        temp.typeId = cursor.getInt(cursor.getColumnIndex("typeId"));
        temp.typeName = cursor.getString(cursor.getColumnIndex("typeName"));

        temp.giftViewSrc = cursor.getString(cursor.getColumnIndex("giftViewSrc"));
        temp.name = cursor.getString(cursor.getColumnIndex("giftName"));
        temp.unit = cursor.getString(cursor.getColumnIndex("unit"));

        return temp;
    }

    /***
     * 清除所有礼物
     * 
     * @return
     */
    public static boolean clearGiftList() {
        int count = 0;
        try {
            DBHelper db = LiveSDKManager.getInstance().getDBHelper();
            // A null where clause deletes every row, and count is the number of rows removed.
            count = db.delete("gift_list", null, null);
        } catch (Exception e) {
            return false;
        }
        // Also returns false when the table was already empty, the same result as an error, so
        // false alone does not mean failure.
        if (count > 0)
            return true;
        return false;
    }

    /**
     * 删除某礼物
     * 
     * @param gift
     * @return
     */
    public static boolean deleteGift(Gift gift) {
        if (gift == null)
            return false;
        boolean isOk = false;
        try {
            DBHelper db = LiveSDKManager.getInstance().getDBHelper();
            String giftId = "giftId";
            String whereClause = giftId + " = " + "?";
            // The giftId is passed as a bound argument, and every row with that giftId is removed.
            String[] args = { String.valueOf(gift.giftId) };
            int count = db.delete("gift_list", whereClause, args);
            if (count > 0) {
                isOk = true;
            }
        } catch (Exception e) {
            return false;
        }
        return isOk;
    }

}
