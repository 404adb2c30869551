package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.http.RoomRequest;

/**
 * Room proxy (praise, kick and silence broadcasts: sdk.room.praise). The app knows no address
 * or framing of the proxy's logic server, so no connection is made; praises go out through the
 * HTTP praise request.
 */
public class RoomProxyHandler {
	private static final String TAG = "RoomProxyHandler";
	private static RoomProxyHandler instance;

	private RoomProxyHandler() {
	}

	public static synchronized RoomProxyHandler getInstance() {
		if (instance == null) {
			instance = new RoomProxyHandler();
		}
		return instance;
	}

	/**
	 * Would look up the proxy's logic server; there is none to ask, so this is only logged.
	 */
	public void reqLogicServer() {
		LogUtils.i(TAG, "reqLogicServer: no room proxy logic server known");
	}

	/**
	 * Sends count praises (hearts) for the current room.
	 */
	public void priase(int count) {
		RoomRequest request = new RoomRequest();
		for (int i = 0; i < count; i++) {
			request.praise();
		}
	}

	public void close() {
		LogUtils.i(TAG, "close");
	}
}
