/*
 * Provides static wrappers over Android Log: d and e log one object, and the all overloads log
 * each element at debug level.
 */
package com.kg.lib337.util;

import android.util.Log;

import java.util.List;

public class Tr {

	public static String TAG = "root";
	
	/**
	 * message must not be null, because its toString() is called directly.
	 */
	public static void d(String tag, Object message) {
		Log.d(tag, message.toString());
	}
	
	public static void e(String tag, Object message) {
		Log.e(tag, message.toString());
	}
	
	/**
	 * Unlike the array overload, this one does not check elements for null, so each must be
	 * non-null.
	 */
	public static void all(String tag, List<?> list) {
		for (Object object : list) {
			Log.d(tag, object.toString());
		}
	}
	
	public static void all(String tag, Object[] arr) {
		for (int i=0, max=arr.length; i < max; ++i) {
			Log.d(tag, ((arr[i]==null)?"null":arr[i].toString()));
		}
	}
	
}
