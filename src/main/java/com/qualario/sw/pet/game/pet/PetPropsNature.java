/*
 * Nature props set, which Pet clears and refills from the selected natures' properties.
 */
package com.qualario.sw.pet.game.pet;

public class PetPropsNature extends PetProps {
    @Override
    public PetPropsNature getClone () {
        return copy( new PetPropsNature(), this );
    }

    public PetPropsNature copy (PetPropsNature to, PetPropsNature from) {
        super.copy( to, from );
        return to;
    }
}
