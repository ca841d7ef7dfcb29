/*
 * Declares an empty class with no fields or methods.
 */
package com.qualario.sw.pet.game.nature;

public class NatureCtrl {
}
