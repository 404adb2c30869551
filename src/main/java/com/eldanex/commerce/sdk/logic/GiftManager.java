/*
 * A singleton that holds gift lists and turns room gift-list events into a type-keyed map for
 * listeners and a local store. The constructor registers it with the event bus, so the first
 * getInstance call subscribes it. getRoomListRequestGift receives RoomGiftListInfo on the main
 * thread, wraps its list under one key and hands the map to LiveRoomManager and the listener. It
 * then starts UpdateDBTask, which rewrites the store through GiftHelper and records the update
 * time in preferences. GetDBDataTask reads that store back and groups the gifts by typeName. The
 * send methods only issue RoomRequest calls.
 */
package com.eldanex.commerce.sdk.logic;

import android.os.AsyncTask;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.room.GiftHelper;
import com.eldanex.commerce.sdk.ui.room.RoomGiftListInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  礼物数据获取类，缓存在本地
 *   1、单例
 *   2、礼物数据获取接口
 */
public class GiftManager {
    public static final String TAG = "GiftManager";

    public static final String SUPER_GIFT_PREFIX = "super_gift_prefix";
    public static final String SUPER_GIFT_SUFFIX = "super_gift_suffix";

    public static final String SUPER_GIFT_NAME_PREFIX = ".gif";
    public static final String ZIP = ".zip";

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, on the first
     * getInstance call. JVM class initialization makes that happen once, even across threads.
     */
    private static class GiftManagerHolder {
        private static final GiftManager INSTANCE = new GiftManager();
    }

    public static final GiftManager getInstance() {
        return GiftManagerHolder.INSTANCE;
    }

    /**
     * The constructor runs only once, so after unregisterEtBus nothing in this class registers the
     * singleton again.
     */
    private GiftManager() {
        // register gift_event eventbus
        EventBusManager.getInstance().register(this);
    }

    public void unregisterEtBus() {
        // unregister gift_event eventbus
        EventBusManager.getInstance().unregister(this);
    }

    private ArrayList<Gift> mGiftList = new ArrayList<Gift>();
    private ArrayList<Gift> mRoomGiftList = new ArrayList<Gift>();
    private ArrayList<Gift> mDisplayGiftList = new ArrayList<Gift>();

    public String type;
    public String timestape;

    private GiftListener giftListener;

    public GiftListener getGiftListener() {
        return giftListener;
    }

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    public interface GiftListener {
        void onGetPackageGiftFinish(LinkedHashMap<String, ArrayList<Gift>> mapList);
        void onGetGiftFinish(LinkedHashMap<String, ArrayList<Gift>> mapList);
        void onGetPackageGiftFail();
    }
    
    public ArrayList<Gift> getGiftList() {

        return mGiftList;
    }
    
    public ArrayList<Gift> getRoomGiftList() {

        return mRoomGiftList;
    }

    public ArrayList<Gift> getDisplayGiftList() {

        return mDisplayGiftList;
    }

    /**
     * Each call creates a new RoomRequest. sendGiftList and sendRoomGiftList make the same
     * reqGiftList call, while sendLiveGiftList calls reqLiveGiftList.
     */
    public void sendGiftList(String type, String timestape) {
        RoomRequest mRoomRequest = new RoomRequest();
        mRoomRequest.reqGiftList(type,timestape);
    }

    public void sendLiveGiftList(String type, String timestape) {
        RoomRequest mRoomRequest = new RoomRequest();
        mRoomRequest.reqLiveGiftList(type, timestape);
    }

    public void sendRoomGiftList(String type, String timestape){
        RoomRequest mRoomRequest = new RoomRequest();
        mRoomRequest.reqGiftList(type, timestape);
    }

    /**
     * The int id is converted to its decimal string, for example 12 becomes "12". Because matching
     * uses String.equals, a stored id such as "012" would not match.
     */
    public Gift getGift(int gift_id) {
        return getGift("" + gift_id);
    }

    public Gift getRoomGift(int gift_id) {
        return getRoomGift("" + gift_id);
    }

    public Gift getDisplayGift(int gift_id) {
        return getDisplayGift("" + gift_id);
    }

    /**
     * Linear scan that returns the first gift whose base_good_id equals gift_id, or null if none
     * does. A null gift_id never matches, because equals(null) is false.
     */
    public Gift getGift(String gift_id) {
        Gift gift = null;
        Iterator<Gift> it = mGiftList.iterator();
        while (it.hasNext()) {
            gift = it.next();
            if (gift.base_good_id.equals(gift_id)) {
                return gift;
            }
        }
        return null;
    }

    /**
     * Same lookup as getGift, over mRoomGiftList.
     */
    public Gift getRoomGift(String gift_id) {
        Gift gift = null;
        Iterator<Gift> it = mRoomGiftList.iterator();
        while (it.hasNext()) {
            gift = it.next();
            if (gift.base_good_id.equals(gift_id)) {
                return gift;
            }
        }
        return null;
    }

    /**
     * Same lookup as getGift, over mDisplayGiftList.
     */
    public Gift getDisplayGift(String gift_id) {
        Gift gift = null;
        Iterator<Gift> it = mDisplayGiftList.iterator();
        while (it.hasNext()) {
            gift = it.next();
            if (gift.base_good_id.equals(gift_id)) {
                return gift;
            }
        }
        return null;
    }

    /**
     * 礼物更新数据库
     */

    class UpdateDBTask extends AsyncTask<LinkedHashMap<String, ArrayList<Gift>>, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Clears the stored gifts, then stores the lists of at most the first six map entries in
         * insertion order. For example, a map with eight types keeps only the first six. The map
         * built by getRoomListRequestGift has a single entry.
         */
        @Override
        protected Void doInBackground(LinkedHashMap<String, ArrayList<Gift>>... params) {

            LinkedHashMap<String, ArrayList<Gift>> giftList = params[0];

            GiftHelper.clearGiftList();
            int mCount = 0;
            Iterator<Map.Entry<String, ArrayList<Gift>>> it = giftList.entrySet().iterator();
            while (it.hasNext() && mCount < 6) {
                Map.Entry<String, ArrayList<Gift>> entry = it.next();
                ArrayList<Gift> list = entry.getValue();
                GiftHelper.addGiftList(list);
                mCount++;
            }

            return null;
        }

        /**
         * Runs on the main thread after the store is written. It replaces curTimeStamp, including
         * a value taken from an event, with the current time. The non-empty check always passes,
         * because the string comes from a number.
         */
        @Override
        protected void onPostExecute(Void result) {
            /**更新时间设为当前时间*/
            curTimeStamp =""+System.currentTimeMillis();
            if(!curTimeStamp.equals(""))
            {
                // Persists the time in shared preferences under gift_last_update_time.
                PreferencesUtils.putSharePref(LiveSDKManager.getInstance().getApplication(),"guagua","gift_last_update_time",curTimeStamp);
            }


        }
    }
    /**
     * Static field, set to the class-load time. It is later overwritten by the event timestamp and
     * then by UpdateDBTask on completion.
     */
    public static String curTimeStamp = ""+System.currentTimeMillis();
    /**
     * 读本地数据
     *
     */
    class GetDBDataTask extends AsyncTask<Void, Integer, LinkedHashMap<String, ArrayList<Gift>>> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Groups gifts by typeName, keeping first-appearance order through LinkedHashMap. For
         * example, gifts of types A, B, A give {A:[first, third], B:[second]}. A null list from
         * GiftHelper yields an empty map.
         */
        @Override
        protected LinkedHashMap<String, ArrayList<Gift>> doInBackground(Void... params) {

            LinkedHashMap<String, ArrayList<Gift>> giftMap = new LinkedHashMap<String, ArrayList<Gift>>();
            ArrayList<Gift> giftList = GiftHelper.getGiftList();

            if (giftList != null) {

                for (int i = 0; i < giftList.size(); i++) {
                    Gift gift = giftList.get(i);

                    ArrayList<Gift> glist = null;

                    glist = giftMap.containsKey(gift.typeName) ? giftMap.get(gift.typeName) : new ArrayList<Gift>();

                    if (!giftMap.containsKey(gift.typeName)) {
                        giftMap.put(gift.typeName, glist);
                    }

                    glist.add(gift);
                }
            }

            return giftMap;
        }

        /**
         * The map is passed to LiveRoomManager only when a listener is set; without one, the
         * result is dropped.
         */
        @Override
        protected void onPostExecute(LinkedHashMap<String, ArrayList<Gift>> result) {

            if (giftListener != null) {
                LiveRoomManager.getInstance().setGiftMap(result);
                giftListener.onGetGiftFinish(result);
            }
        }

    }
    /**
     * @param loadRoomListEvent  读取网络数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomListRequestGift(RoomGiftListInfo loadRoomListEvent){
        // The whole event list goes under the single key "RoomgiftList", so UpdateDBTask's
        // six-entry limit is never reached here.
        LinkedHashMap<String, ArrayList<Gift>> giftMap = new LinkedHashMap<String, ArrayList<Gift>>();
        giftMap.put("RoomgiftList", loadRoomListEvent.giftList);
        // Takes the event's timestamp now; UpdateDBTask overwrites it with the current time once
        // it finishes.
        curTimeStamp = loadRoomListEvent.timestmap;
        // An AsyncTask can run only once, so a new task is created per event. It runs in the
        // background, so LiveRoomManager and the listener receive the map before the store has
        // been rewritten.
        UpdateDBTask mDBTask = new UpdateDBTask();
        mDBTask.execute(giftMap);

        LiveRoomManager.getInstance().setGiftMap(giftMap);
        if (giftListener != null)
            giftListener.onGetGiftFinish(giftMap);
    }

}
