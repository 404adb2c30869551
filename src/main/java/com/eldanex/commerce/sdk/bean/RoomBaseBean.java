package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * Room operations whose replies carry only the state; each operation has its own type so that
 * its subscriber gets only its own answer.
 */
public class RoomBaseBean extends BaseBean {

	/** 房间收藏 */
	public static class Favorite extends RoomBaseBean {
	}

	/** 取消房间收藏 */
	public static class CancleFavorite extends RoomBaseBean {
	}
}
