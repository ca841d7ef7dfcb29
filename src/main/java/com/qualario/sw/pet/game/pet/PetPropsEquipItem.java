/*
 * Cloning copies the base PetProps fields through the superclass copy into a new instance; this
 * subclass adds no fields of its own.
 */
package com.qualario.sw.pet.game.pet;

public class PetPropsEquipItem extends PetProps {
    @Override
    public PetPropsEquipItem getClone () {
        return copy( new PetPropsEquipItem(), this );
    }

    public PetPropsEquipItem copy (PetPropsEquipItem to, PetPropsEquipItem from) {
        super.copy( to, from );
        return to;
    }
}
