/*
 * Lists the pet shapes, each with a fixed nature index plus a localized label and description that
 * stay null until the chaining setters change the shared constant.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.res.Str;

public enum PetShape {
	SQUARE(0),
	ROUND(1),
	PENTA(2),
	;
	private Str str, descript;
	private int natureIdx;
	
	private PetShape(int natureIdx) {
		this.natureIdx = natureIdx;
	}
	
	public int getNatureIdx() {
		return natureIdx;
	}
	
	public PetShape setStr(Str str) {
		this.str = str;
		return this;
	}
	public PetShape setDescript(Str str) {
		this.descript = str;
		return this;
	}
	public Str getStr() {
		return str;
	}
	public Str getDescript() {
		return descript;
	}
}
