// Stand-in for the Umeng app-exchange data service: fetches no ads.
package com.umeng.newxp.controller;

public class ExchangeDataService {
	final String slotId;

	public ExchangeDataService(String slotId) {
		this.slotId = slotId;
	}
}
