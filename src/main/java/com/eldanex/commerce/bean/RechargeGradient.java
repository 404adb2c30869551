package com.eldanex.commerce.bean;

/**
 * One preset of the recharge screen: money (yuan) and the coins it buys.
 */
public class RechargeGradient {

	public int money;
	public int coins;

	public RechargeGradient(int money, int coins) {
		this.money = money;
		this.coins = coins;
	}
}
