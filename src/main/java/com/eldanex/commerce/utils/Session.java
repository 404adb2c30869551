package com.eldanex.commerce.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between screens for the life of the process.
 */
public final class Session {

	private static final Session sSession = new Session();

	private final Map<String, Object> mValues = new HashMap<String, Object>();

	private Session() {
	}

	public static Session getSession() {
		return sSession;
	}

	public synchronized Object get(String key) {
		return mValues.get(key);
	}
}
