/*
 * Keeps the last sent gift and its count in static fields shared with QuickGiftFragment, stores
 * them as JSON in the "quick_gift" shared preferences, and notifies one registered listener.
 * saveSendedGift changes memory first and then storage, writing an empty string when the gift is
 * null. readSendedGift resets the fields and rebuilds them from storage, turning the stored base
 * id back into a Gift through GiftHelper. Setting a listener replaces the previous one.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.ProtocolParser;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.bean.Gift;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickGiftHelper implements Constants {
    public static interface UpdateListener {
        void onQuickGiftUpdate();
    }

    private final static String TAG = "QuickGiftHelper";
    /**
     * Fixed key inside the "quick_gift" preferences, so only one last gift is ever stored and each
     * save overwrites it.
     */
    private static final String UID = "-1";
    private static final String GIFT_BASE_ID = "base_id";
    private static final String GIFT_NUM = "num";
    public static Gift lastGift = null;
    public static int lastGiftNum = 0;
    private static UpdateListener updateListener;

    public static void setUpdateListener(UpdateListener updateListener) {
        QuickGiftHelper.updateListener = updateListener;
    }

    public static void saveSendedGift(Context context, Gift gift, int num) {
        lastGift = gift;
        lastGiftNum = num;
        if (gift != null) {
            try {
                JSONObject object = new JSONObject();
                object.put(GIFT_BASE_ID, gift.base_good_id);
                object.put(GIFT_NUM, num);
                // The stored value looks like {"base_id":<base_good_id>,"num":3}; readSendedGift
                // reads back exactly these two keys.
                PreferencesUtils.putSharePref(context, "quick_gift", UID, object.toString());
            } catch (JSONException e) {
                LogUtils.printStackTrace(e);
            }
        } else {
            PreferencesUtils.putSharePref(context, "quick_gift", UID, "");
        }
        if (updateListener != null) {
            updateListener.onQuickGiftUpdate();
        }
    }

    public static void readSendedGift(Context context) {
        // Resetting first means empty or malformed data leaves no gift and a count of 0, which the
        // fragment draws as the gray, empty state.
        lastGift = null;
        lastGiftNum = 0;
        String json = PreferencesUtils.getSharePrefStr(context, "quick_gift", UID);
        LogUtils.d(TAG, "SendedGift = " + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String baseGiftId = ProtocolParser.getJsonStr(object, GIFT_BASE_ID);
                final int giftNum = ProtocolParser.getJsonInt(object, GIFT_NUM);
                // If this lookup yields null, updateView treats the entry as having no gift even
                // when the count is above zero.
                final Gift gift = GiftHelper.getGift(Utils.parseStr2Int(baseGiftId));
                LogUtils.d(TAG, "SendedGift = " + gift);
                lastGift = gift;
                lastGiftNum = giftNum;
            } catch (JSONException e) {
                LogUtils.printStackTrace(e);
            }
            // The listener is notified whenever the stored string is non-empty, even when parsing
            // failed and the fields stayed reset.
            if (updateListener != null) {
                updateListener.onQuickGiftUpdate();
            }
        }
    }
}
