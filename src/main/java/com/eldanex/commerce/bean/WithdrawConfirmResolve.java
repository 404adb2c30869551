package com.eldanex.commerce.bean;

/**
 * Reply of a withdraw confirmation (envelope only).
 */
public class WithdrawConfirmResolve extends BaseBillingBean {

	private static final long serialVersionUID = 1L;
}
