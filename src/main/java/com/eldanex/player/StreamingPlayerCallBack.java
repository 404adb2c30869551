package com.eldanex.player;

/**
 * Receives the media player's status events (RtpMobilePlayer.playerStateCallBack).
 */
public interface StreamingPlayerCallBack {

	/**
	 * @param status   native event: -1 error, 1, 4, 5, 10 render started, 13 no media, 14 stall
	 * @param micIndex mic the event belongs to
	 * @param micType  0 public mic, 2 private mic
	 */
	void videoStatus(int status, int micIndex, byte micType);
}
