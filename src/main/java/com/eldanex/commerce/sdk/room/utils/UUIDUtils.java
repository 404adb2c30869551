package com.eldanex.commerce.sdk.room.utils;

import java.util.UUID;

public class UUIDUtils {

	/**
	 * A random id in the int range (the hash of a random UUID), used for media channel ids.
	 */
	public static long UUIDComputre() {
		return UUID.randomUUID().toString().hashCode();
	}
}
