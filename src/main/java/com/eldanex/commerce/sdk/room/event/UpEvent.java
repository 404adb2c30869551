/*
 * Holds event marker types; ReLogin carries no data.
 */
package com.eldanex.commerce.sdk.room.event;

public class UpEvent {

	/**
	 * 热重连事件
	 */
	public static class ReLogin {
	}
}
