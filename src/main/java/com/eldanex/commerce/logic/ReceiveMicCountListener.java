package com.eldanex.commerce.logic;

/**
 * Told how many mics the room now has.
 */
public interface ReceiveMicCountListener {

	void onReceiveMicCount(int micCount);
}
