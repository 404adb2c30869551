/*
 * Each start that carries a non-empty "downurl" first deletes any earlier file at APK_PATH. It
 * then queues a DownloadManager request saving to that path, with a notification on completion.
 * The service stops itself right away and leaves the download to the system.
 */
package com.eldanex.commerce.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

/**
 * Downloads a new version ("downurl") through the DownloadManager, titled with the string resource
 * "app_name", to the file MainActivity's download receiver installs from.
 */
public class UpdateService extends Service {

	private static final String APK_PATH = "/mnt/sdcard/GuaGuaApk.apk";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent != null ? intent.getStringExtra("downurl") : null;
		if (!TextUtils.isEmpty(url)) {
			File file = new File(APK_PATH);
			if (file.exists()) {
				file.delete();
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			int titleId = intent.getIntExtra("app_name", 0);
			// An id of 0 means the "app_name" extra was not passed, so the request keeps the
			// system's default title.
			if (titleId != 0) {
				request.setTitle(getString(titleId));
			}
			request.setDestinationUri(Uri.fromFile(file));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
