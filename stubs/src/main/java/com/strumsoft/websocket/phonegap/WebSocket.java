// Stand-in for the PhoneGap WebSocket: the stand-in factory opens none, so there is never a connection to close.
package com.strumsoft.websocket.phonegap;

public class WebSocket {

	public void close() {
	}
}
