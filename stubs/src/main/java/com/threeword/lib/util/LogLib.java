/*
 * Stand-in for com.threeword.lib.util.LogLib, a library that can't be had: the members this
 * project calls, writing to android.util.Log while debug is on.
 */
package com.threeword.lib.util;

import android.util.Log;

public class LogLib {

	private static boolean sDebug;

	public static void setDebug(final boolean debug) {
		sDebug = debug;
	}

	public static void d(final String tag, final String msg) {
		if (sDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
