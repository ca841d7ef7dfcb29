/*
 * Holds one character's state as a mutable bean: an id, a color and a changed color, health,
 * state, a sick flag, and an update time kept as a string. The single constructor sets every
 * field, and each field can be replaced through its setter. toString joins labelled fields between
 * marker strings.
 */
package com.qualario.sw.pet.model;

public class CharacterInfo {

	private String id;

	private int color;
	private int changedColor;
	private int health;
	private int state;
	private boolean sick;

	private String updatedTime;

	/**
	 * No checks are made, so health, state and the colors hold whatever values the caller passes,
	 * including negatives, and the strings may be null.
	 */
	public CharacterInfo(String id, int color, int changedColor, int health, int state, boolean sick, String updatedTime) {
		this.id = id;
		this.color = color;
		this.changedColor = changedColor;
		this.health = health;
		this.state = state;
		this.sick = sick;
		this.updatedTime = updatedTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return this.color;
	}

	public void setChangedColor(int changedColor) {
		this.changedColor = changedColor;
	}

	public int getChangedColor() {
		return this.changedColor;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getHealth() {
		return this.health;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	public void setSick(boolean sick) {
		this.sick = sick;
	}

	public boolean getSick() {
		return this.sick;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getUpdatedTime() {
		return this.updatedTime;
	}

	@Override
	public String toString() {
		String id = "id:" + this.id + "/n";
		String color = "color:" + this.color + "/n";
		String changedColor = "changedColor:" + this.changedColor + "/n";
		String health = "health:" + this.health + "/n";
		String state = "state:" + this.state + "/n";
		String updatedTime = "updatedTime:" + this.updatedTime + "/n";

		return "CharacterInfo----->" + id + color + changedColor + health + state + updatedTime + "------------------>";
	}
}
