package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 消息回执: only the reply state is read.
 */
public class MSGFeedBack extends BaseBean {
}
