package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 发送私信的结果: only the reply state is read; the tag carries what the sender passed.
 */
public class SendMSG extends BaseBean {
}
