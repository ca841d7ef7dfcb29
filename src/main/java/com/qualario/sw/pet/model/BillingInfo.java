/*
 * Holds a billing entry's id, name, cost and update time, all set once in the constructor and read
 * through getters; the update time has no getter here.
 */
package com.qualario.sw.pet.model;

/**
 * Billing record, stored as given.
 */
public class BillingInfo {

	private String id;
	private String name;
	private int cost;
	private String updatedTime;

	public BillingInfo(String id, String name, int cost, String updatedTime) {
		this.id = id;
		this.name = name;
		this.cost = cost;
		this.updatedTime = updatedTime;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public int getCost() {
		return this.cost;
	}
}
