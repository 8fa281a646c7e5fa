package com.dormerex.industry.entity;

/**
 * 一行三条
 */
public class HouseholdItem {

	private TjItem item1;
	private TjItem item2;
	private TjItem item3;

	public TjItem getItem1() {
		return item1;
	}

	public void setItem1(TjItem item1) {
		this.item1 = item1;
	}

	public TjItem getItem2() {
		return item2;
	}

	public void setItem2(TjItem item2) {
		this.item2 = item2;
	}

	public TjItem getItem3() {
		return item3;
	}

	public void setItem3(TjItem item3) {
		this.item3 = item3;
	}
}
