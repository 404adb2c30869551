package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 上报推送Token: only the reply state is read.
 */
public class UploadChinalID extends BaseBean {
}
