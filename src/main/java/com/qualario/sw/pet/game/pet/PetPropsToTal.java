package com.qualario.sw.pet.game.pet;

public class PetPropsToTal extends PetProps {
    @Override
    public PetPropsToTal getClone () {
        return copy( new PetPropsToTal(), this );
    }

    public PetPropsToTal copy (PetPropsToTal to, PetPropsToTal from) {
        super.copy( to, from );
        return to;
    }
}
