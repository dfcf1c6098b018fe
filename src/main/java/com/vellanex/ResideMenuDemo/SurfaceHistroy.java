/*
 * Holds two string values, dzmc and realAddress, each with a plain getter and setter; both stay
 * null until set.
 */
package com.vellanex.ResideMenuDemo;

public class SurfaceHistroy {

	private String dzmc;
	private String realAddress;

	public String getDzmc() {
		return dzmc;
	}

	public void setDzmc(String dzmc) {
		this.dzmc = dzmc;
	}

	public String getRealAddress() {
		return realAddress;
	}

	public void setRealAddress(String realAddress) {
		this.realAddress = realAddress;
	}
}
