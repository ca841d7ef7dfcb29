/*
 * Error codes whose constant names become the Err message text.
 */
package com.qualario.sw.pet.game.preference;

public enum ErrMsg {
	CONSUME_ITEM_ONLY,
	EQUIP_ITEM_ONLY,
}
