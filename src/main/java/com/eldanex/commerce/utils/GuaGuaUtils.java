/*
 * Thin static wrappers over java.io.File for checking and deleting a path, plus a PackageManager
 * lookup of this app's own versionName.
 */
package com.eldanex.commerce.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * File and package helpers.
 */
public final class GuaGuaUtils {

	private GuaGuaUtils() {
	}

	public static boolean isExistFile(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		// File.delete returns false without throwing when the path is missing or is a non-empty
		// directory.
		return new File(path).delete();
	}

	/** The installed versionName, "" if it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
