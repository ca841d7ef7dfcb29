/*
 * Cloning for a PetProps subtype that keeps the PetPropsTotal type, with copying delegated to
 * PetProps.copy.
 */
package com.qualario.sw.pet.game.pet;

public class PetPropsTotal extends PetProps {
    @Override
    public PetPropsTotal getClone () {
        // A fresh PetPropsTotal is filled from this instance, and that same target is returned.
        return copy( new PetPropsTotal(), this );
    }

    public PetPropsTotal copy (PetPropsTotal to, PetPropsTotal from) {
        super.copy( to, from );
        return to;
    }
}
