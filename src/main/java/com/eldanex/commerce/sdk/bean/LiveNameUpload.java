package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 上报直播间标题: only the reply state is read.
 */
public class LiveNameUpload extends BaseBean {
}
