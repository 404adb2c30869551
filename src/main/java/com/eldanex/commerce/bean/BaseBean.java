package com.eldanex.commerce.bean;

/**
 * The app beans' base: the reply envelope and JSON helpers of the lib BaseBean, under this package.
 */
public class BaseBean extends com.eldanex.commerce.lib.bean.BaseBean {

	private static final long serialVersionUID = 1L;
}
