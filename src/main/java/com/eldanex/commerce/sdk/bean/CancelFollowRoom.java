package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 房间取消关注: only the reply state is read.
 */
public class CancelFollowRoom extends BaseBean {
}
