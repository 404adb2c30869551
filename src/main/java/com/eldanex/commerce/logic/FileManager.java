package com.eldanex.commerce.logic;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage (downloaded update packages go here).
 */
public final class FileManager {

	public static final String BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + "guagua";

	private FileManager() {
	}
}
