package com.eldanex.commerce.bean;

/**
 * Base of the billing (order, pay, withdraw) reply beans; billing endpoints speak the same
 * envelope as the app API.
 */
public class BaseBillingBean extends BaseBean {

	private static final long serialVersionUID = 1L;
}
