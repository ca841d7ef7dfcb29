/*
 * Nature kinds; each constant's ordinal is a key in a pet's NATURE_MAP, so their order matters.
 */
package com.qualario.sw.pet.game.nature;

public enum NatureType {
    CHARACTER,
}
