/*
 * Parses a JSON string into a serializable broadcast message with two descriptions, a price and
 * unit, the sender's id and name, and an HTML body taken from the "bugleMsg" key. The constructor
 * reads each field through two private helpers that give null or 0 for absent or unreadable keys.
 * A parse failure is logged and swallowed, leaving every field at its default. Callers then use
 * isInvalid and isHtmlValid to decide which content to show.
 */
package com.eldanex.commerce.sdk.room.bean;

import android.text.TextUtils;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "GlobalMessage";
	public String desc_1;
	public String desc_2;
	public long price;
	public String unit;
	public long userId;
	public String userName;
	public String htmlContent;

	public GlobalMessage(String json) {
		try {
			LogUtils.i(TAG, "GlobalMessage : " + json);
			JSONObject jsonObject = new JSONObject(json);
			desc_1 = getString(jsonObject, "desc_1");
			desc_2 = getString(jsonObject, "desc_2");
			price = getLong(jsonObject, "price");
			unit = getString(jsonObject, "unit");
			// The JSON keys are lowercase "userid" and "username", unlike the field names.
			userId = getLong(jsonObject, "userid");
			userName = getString(jsonObject, "username");

			htmlContent = getString(jsonObject, "bugleMsg");
		} catch (Exception e) {
			LogUtils.e(TAG, "GlobalMessage error : " + e.getMessage());
		}
	}

	/**
	 * 判断是否为无效的豪气冲天消息
	 * @return
     */
	public boolean isInvalid() {
		// True when any text field is null or price or userId is not positive. For example, JSON
		// without "price" leaves it 0 through getLong, so the message counts as invalid.
		return  (desc_1 == null || desc_2 == null || price <= 0 ||
				unit == null || userId <= 0 || userName == null);
	}

	/**
	 * 判断Html数据是否有效
	 * @return true 有效，否则为无效
     */
	public boolean isHtmlValid() {
		return !TextUtils.isEmpty(htmlContent);
	}

	/**
	 * Returns null when the object is null, the key is absent, or the read fails. A failed read is
	 * logged before returning.
	 */
	private static String getString(JSONObject jsonObject, String key) {
		String value = null;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				LogUtils.e(TAG, "GlobalMessage getString error : " + e.getMessage());
			} catch (Exception ex) {
            }
		}
		return value;
	}

	private static long getLong(JSONObject jsonObject, String key) {
		long value = 0L;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				value = jsonObject.getLong(key);
			} catch (JSONException e) {
				LogUtils.e(TAG, "GlobalMessage getLong error : " + e.getMessage());
			} catch (Exception ex) {
            }
		}
		return value;
	}

}
