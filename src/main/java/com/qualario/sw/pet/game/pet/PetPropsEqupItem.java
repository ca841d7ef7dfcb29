package com.qualario.sw.pet.game.pet;

public class PetPropsEqupItem extends PetProps {
    @Override
    public PetPropsEqupItem getClone () {
        return copy( new PetPropsEqupItem(), this );
    }

    public PetPropsEqupItem copy (PetPropsEqupItem to, PetPropsEqupItem from) {
        super.copy( to, from );
        return to;
    }
}
