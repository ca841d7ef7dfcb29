/*
 * Stand-in for com.threeword.lib.message.ToastLib, a library that can't be had: only the debug
 * switch that App sets.
 */
package com.threeword.lib.message;

public class ToastLib {

	private static boolean sDebug;

	public static void setDebug(final boolean debug) {
		sDebug = debug;
	}
}
