package com.eldanex.commerce.bean;

/**
 * Reply of system/reporttoken.do (envelope only).
 */
public class ReportDeviceToken extends BaseBean {

	private static final long serialVersionUID = 1L;
}
