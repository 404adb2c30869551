// Stand-in for the Getui push SDK: lets the app's code run; delivers nothing by itself.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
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
}
