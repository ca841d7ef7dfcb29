/*
 * Holds one shared string constant, START_SERVICE, whose value equals its own name.
 */
package com.qualario.sw.pet.game.util;

public class IntentKey {
	public static final String START_SERVICE = "START_SERVICE";
}
