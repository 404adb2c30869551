package com.eldanex.commerce.utils;

import android.app.ActionBar;

import java.lang.reflect.Method;

/**
 * Meizu SmartBar: its ActionBar has setTabsShowAtBottom(boolean); other devices lack it.
 */
public final class SmartBarUtils {

	private SmartBarUtils() {
	}

	public static void setActionBarTabsShowAtBottom(ActionBar actionBar, boolean showAtBottom) {
		if (actionBar == null) {
			return;
		}
		try {
			Method method = actionBar.getClass().getMethod("setTabsShowAtBottom", boolean.class);
			method.invoke(actionBar, showAtBottom);
		} catch (Exception e) {
			// not a SmartBar device
		}
	}
}
