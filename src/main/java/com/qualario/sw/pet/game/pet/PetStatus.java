/*
 * Lists pet needs and pairs each with the PetReact that answers it, with NORMAL paired with NONE.
 * Label and description stay null until the chaining setters change the shared constant.
 */
package com.qualario.sw.pet.game.pet;

import com.qualario.sw.pet.game.res.Str;

public enum PetStatus {
	NORMAL(PetReact.NONE),

	HUNGRY(PetReact.FEED),
	LONELY(PetReact.TOUCH),
	TIRED(PetReact.SLEEP),
	DIRTY(PetReact.CLEAN),
	;
	
	private Str str, descript;
	private PetReact petReact;

	private PetStatus(PetReact petReact) {
		this.petReact = petReact;
	}
	
	public PetReact getPetReact() {
		return petReact;
	}
	
	public PetStatus setStr(Str str) {
		this.str = str;
		return this;
	}
	public PetStatus setDescript(Str str) {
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
