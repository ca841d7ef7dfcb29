/*
 * Stand-in for com.threeword.lib.net.Connectivity, a library that can't be had: keeps the network
 * state that App records at launch (null when offline).
 */
package com.threeword.lib.net;

import android.net.NetworkInfo;

public class Connectivity {

	private static NetworkInfo sNetworkInfo;

	public static void setOnline(final NetworkInfo networkInfo) {
		sNetworkInfo = networkInfo;
	}
}
