/*
 * Image states a pet can be drawn in; this code only names them.
 */
package com.qualario.sw.pet.game.img;

public enum PetImgStatus
{
    NORMAL,
    WEAK,
    STRONG,

    HUNGRY,
    LONELY,
    TIRED,
    DIRTY
}
