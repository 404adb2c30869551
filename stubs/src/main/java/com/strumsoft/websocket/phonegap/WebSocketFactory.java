// Stand-in for the PhoneGap WebSocket factory given to the page's JavaScript: offers pages no sockets, so its list stays empty.
package com.strumsoft.websocket.phonegap;

import android.os.Handler;
import android.webkit.WebView;

import java.util.Vector;

public class WebSocketFactory {
	private final Vector<WebSocket> sockets = new Vector<WebSocket>();

	public WebSocketFactory(Handler handler, WebView webView) {
	}

	public Vector<WebSocket> getSocketList() {
		return sockets;
	}
}
