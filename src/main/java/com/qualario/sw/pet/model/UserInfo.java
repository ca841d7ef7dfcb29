/*
 * Holds a user's id, egg count and update time as a mutable bean. The shorter constructors pass to
 * the full one, filling in 0 eggs and an empty update time.
 */
package com.qualario.sw.pet.model;

public class UserInfo {

	private String id;
	private int eggCount;
	private String updatedTime;

	public UserInfo(String id) {
		this(id, 0, "");
	}

	public UserInfo(String id, int eggCount) {
		this(id, eggCount, "");
	}

	public UserInfo(String id, int eggCount, String updateTime) {
		this.id = id;
		this.eggCount = eggCount;
		this.updatedTime = updateTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setEggCount(int eggCount) {
		this.eggCount = eggCount;
	}

	public int getEggCount() {
		return this.eggCount;
	}

	public void setUpdateTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getUpdatedTime() {
		return this.updatedTime;
	}

	@Override
	public String toString() {
		String id = "id:" + this.id + "/n";
		String eggCount = "eggCount:" + this.eggCount + "/n";
		String updatedTime = "updatedTime:" + this.updatedTime + "/n";

		// Labelled fields are joined between a header and a trailing marker.
		return "UserInfo----->/n" + id + eggCount + updatedTime + "------------->";
	}
}
