package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 是否关注了房间: only the reply state is read.
 */
public class ISFollowRoom extends BaseBean {
}
