package com.qualario.sw.pet.game.property;

import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetProps;
import com.qualario.sw.pet.game.res.Str;

/**
 * One strategy per PropExc constant: it applies the effect to a pet and builds the effect's
 * display text.
 */
abstract class Executable {
	public Executable(){
	}

	/**
	 * Returns the Result it was given, with its success flag set. PropExc.execute saves the pet to
	 * the DB only when that flag is true.
	 */
	abstract public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2);
	abstract public Str getStrWithValues(PropExc propExc, String value1, String value2);
}
