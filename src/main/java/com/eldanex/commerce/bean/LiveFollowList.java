/*
 * Declares a BaseBean subclass that adds nothing, so its parsing is entirely inherited.
 */
package com.eldanex.commerce.bean;

public class LiveFollowList extends BaseBean {
}
