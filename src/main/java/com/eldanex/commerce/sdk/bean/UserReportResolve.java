package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

/**
 * 用户房间举报: only the reply state is read.
 */
public class UserReportResolve extends BaseBean {
}
