/*
 * Kinds of PropExc effects; toString returns the constant's name.
 */
package com.qualario.sw.pet.game.property;

public enum PropertyCategory {
	STATUS,
	STATUS_HAPPY,
	HP,
	SHAPE,
	COIN_POINT,
	DROP_COIN,
	COIN_RATIO,
	COIN_QUANTITY,
	AGING
	;

	public String toString(){
		return name();
	}
}
