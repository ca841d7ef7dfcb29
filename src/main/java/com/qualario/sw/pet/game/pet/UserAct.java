/*
 * Lists user actions, NONE first, each holding localized label and description Str values that
 * stay null until the chaining setters run.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.res.Str;

public enum UserAct {
	NONE,
	
	FEED,
	TOUCH,
	SLEEP,
	CLEAN,
	;
	
	private Str str, descript;
	
	public UserAct setStr(Str str) {
		this.str = str;
		return this;
	}
	public UserAct setDescript(Str str) {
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
