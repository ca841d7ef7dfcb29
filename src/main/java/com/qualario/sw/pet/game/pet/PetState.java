/*
 * Lists pet lifecycle states; each constant holds localized label and description Str values, null
 * until set, and its setters return the constant for chaining.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.res.Str;

public enum PetState {
	ACTIVATE,
	USER_ACT,
	PET_REACT,
	DEACTIVATE,
	STANDBY_BORN,
	DEAD,
	;
	
	private Str str, descript;
	
	public PetState setStr(Str str) {
		this.str = str;
		return this;
	}
	public PetState setDescript(Str str) {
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
