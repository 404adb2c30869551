package com.eldanex.commerce.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.room.im.MSGMananger;

/**
 * Started on the notice broadcast: refreshes the unread private-message count of the signed-in
 * user (posted as NumberWeidu to the screens showing it).
 */
public class MessageCountService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (UserManager.isLogin()) {
			MSGMananger.getInstance().refreshSiWeiduNumber();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
