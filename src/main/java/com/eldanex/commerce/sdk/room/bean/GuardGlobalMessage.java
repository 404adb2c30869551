/*
 * Builds a serializable guard broadcast from a JSON string whose fields sit inside a nested
 * "message" object. If that key is absent, every field stays at 0 or null. Each value goes through
 * helpers that return null or 0 for missing or unconvertible keys. The constructor catches every
 * Exception silently, so malformed text yields an empty bean rather than an error.
 */
package com.eldanex.commerce.sdk.room.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardGlobalMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public long uid;//贡献守护者的人id
	public long star_uid;//所支持的主播
	public String nickname;//贡献守护者的人昵称
	public String staruser_nickname;//所支持的主播昵称
	public int level;// 类型 0为普通守护 默认2 为贵族守护
	public int grade;//持续周期
	public int number;//数量

	public GuardGlobalMessage(String content) {
		try {
			JSONObject j = new JSONObject(content);
			if (j.has("message")) {
				JSONObject messageObj = j.getJSONObject("message");
				uid = getLong(messageObj, "uid");
				star_uid = getLong(messageObj, "star_uid");
				nickname = getString(messageObj, "nickname");
				staruser_nickname = getString(messageObj, "staruser_nickname");
				level = getInt(messageObj, "level");
				grade = getInt(messageObj, "grade");
				number = getInt(messageObj, "number");
			}
		} catch (Exception e) {

		}
	}

	private static String getString(JSONObject jsonObject, String key) {
		String value = null;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				value = jsonObject.getString(key);
			} catch (JSONException e) {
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
			} catch (Exception ex) {
            }
		}
		return value;
	}
	/**
	 * JSONObject.getInt coerces numeric strings, so "3" becomes 3. A value like "abc" throws
	 * inside, is swallowed, and the result is 0.
	 */
	private static int getInt(JSONObject jsonObject, String key) {
		int value = 0;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				value = jsonObject.getInt(key);
			} catch (JSONException e) {
			} catch (Exception ex) {
            }
		}
		return value;
	}
}
