/*
 * Gene props set, cloned through the shared PetProps copy while keeping its own type.
 */
package com.qualario.sw.pet.game.pet;

public class PetPropsGene extends PetProps {
    @Override
    public PetPropsGene getClone () {
        return copy( new PetPropsGene(), this );
    }

    public PetPropsGene copy (PetPropsGene to, PetPropsGene from) {
        super.copy( to, from );
        return to;
    }
}
