package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 点赞: only the reply state is read.
 */
public class Praise extends BaseBean {
}
