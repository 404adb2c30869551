package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 房间关注: only the reply state is read.
 */
public class FollowRoom extends BaseBean {
}
