package com.eldanex.commerce.lib.net.http;

/** Requests to the billing endpoints; their replies use the same envelope as the app's API. */
public class BaseBillingRequest extends BaseRequest {
}
