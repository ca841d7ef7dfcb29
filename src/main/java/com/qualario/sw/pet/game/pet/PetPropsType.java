/*
 * Kinds of props set; Pet's total logic relies on BAGIC coming first and TOTAL last.
 */
package com.qualario.sw.pet.game.pet;

public enum PetPropsType {
    BAGIC,
    GENE,
    NATURE,
    EQUIP_ITEM,
    TOTAL;

    @Override
    public String toString() {
        return name();
    }
}
