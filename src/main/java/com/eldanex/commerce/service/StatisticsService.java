package com.eldanex.commerce.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.logic.UserManager;

/**
 * Started on the statistics broadcast: records an "active" event with the analytics agent, labelled
 * with the signed-in user id (-1 when signed out).
 */
public class StatisticsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UmengAgent.onEvent(this, "active", String.valueOf(UserManager.getUserID()));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
