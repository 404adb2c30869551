package com.eldanex.commerce.sdk.bean;

/**
 * 未读私信数, posted on the event bus when it changes.
 */
public class NumberWeidu {

	public int number;
}
