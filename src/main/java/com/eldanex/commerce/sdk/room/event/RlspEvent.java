package com.eldanex.commerce.sdk.room.event;

/**
 * Events of the room logic proxy session; their types alone are the signal.
 */
public class RlspEvent {

	/**
	 * 连接错误
	 */
	public static class Error {
	}

	/**
	 * 重新登录
	 */
	public static class ReLogin {
	}
}
