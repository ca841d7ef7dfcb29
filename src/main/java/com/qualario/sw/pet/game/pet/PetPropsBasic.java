/*
 * Basic props set; its typed copy overload lets getClone return a PetPropsBasic.
 */
package com.qualario.sw.pet.game.pet;

public class PetPropsBasic extends PetProps {

    public PetPropsBasic() {

    }

    @Override
    public PetPropsBasic getClone () {
        return copy( new PetPropsBasic(), this );
    }

    public PetPropsBasic copy (PetPropsBasic to, PetPropsBasic from) {
        super.copy( to, from );
        return to;
    }
}
