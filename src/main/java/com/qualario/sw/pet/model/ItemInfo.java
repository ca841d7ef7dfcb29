/*
 * Holds an item entry's id, category, count and update time, all set once in the constructor and
 * read through getters; the update time has no getter here.
 */
package com.qualario.sw.pet.model;

/**
 * Item record, stored as given.
 */
public class ItemInfo {

	private String id;
	private int category;
	private int count;
	private String updatedTime;

	public ItemInfo(String id, int category, int count, String updatedTime) {
		this.id = id;
		this.category = category;
		this.count = count;
		this.updatedTime = updatedTime;
	}

	public String getId() {
		return this.id;
	}

	public int getCategory() {
		return this.category;
	}

	public int getCount() {
		return this.count;
	}
}
