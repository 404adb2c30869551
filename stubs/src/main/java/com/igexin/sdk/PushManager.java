// Stand-in for the Getui push SDK: lets the app's code run. It delivers nothing by itself; a run hands
// it a client id or a message, which it broadcasts to the app's receiver as Getui's service does.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	/** The broadcast Getui sends to the app: "com.igexin.sdk.action." and the app id in the manifest. */
	public static final String ACTION = "com.igexin.sdk.action.GETUI_APPID";

	private static final PushManager instance = new PushManager();

	private boolean pushTurnedOn;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}

	public boolean isPushTurnedOn(Context context) {
		return pushTurnedOn;
	}

	public void turnOnPush(Context context) {
		pushTurnedOn = true;
	}

	/** A pass-through message arrived: action 10001 with the bytes under "payload". */
	public void deliverPayload(Context context, byte[] payload) {
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("action", 10001).putExtra("payload", payload));
	}

	/** Getui assigned this device its client id: action 10002 with "clientid". */
	public void deliverClientId(Context context, String clientId) {
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("action", 10002).putExtra("clientid", clientId));
	}
}
