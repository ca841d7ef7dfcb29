/*
 * The two ways an item is applied: consumed through its properties, or counted as equipped.
 */
package com.qualario.sw.pet.game.item;

public enum ItemUseType
{
    CONSUME,
    EQUIP;
}
