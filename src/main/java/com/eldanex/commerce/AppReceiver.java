/*
 * Routes incoming broadcasts by action: a connectivity change is handed to the application
 * singleton, and each of two custom action strings starts its own service through that singleton's
 * context. A null intent does nothing, and any other action is only logged.
 */
package com.eldanex.commerce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eldanex.commerce.service.MessageCountService;
import com.eldanex.commerce.service.StatisticsService;
import com.eldanex.modules.util.LogUtils;

public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			LogUtils.debug("AppReceiver", "AppReceiver intent:" + intent.getAction());
			String action = intent.getAction();
			LogUtils.info("AppReceiver", "action:" + action);
			// Every branch goes through GuaGuaApplication.getInstance(), which is set in the
			// application's onCreate; before that it returns null.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				GuaGuaApplication.getInstance().onConnectivityChange();
			} else if ("com.gaugua.guagua.ACTION_STATISTICS".equals(action)) {
				Intent statisticsService = new Intent(GuaGuaApplication.getInstance(), StatisticsService.class);
				GuaGuaApplication.getInstance().startService(statisticsService);
			} else if ("com.gaugua.guagua.ACTION_NOTICE".equals(action)) {
				Intent messageCountService = new Intent(GuaGuaApplication.getInstance(), MessageCountService.class);
				GuaGuaApplication.getInstance().startService(messageCountService);
			}
		}
	}

}
