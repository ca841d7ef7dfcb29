/*
 * Stand-in for the Sony Smart Extension SDK's ExtensionUtils, which can't be had: written from this
 * project's callers (a resource of the extension as a URI string the host can load).
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;

public class ExtensionUtils {

	public static String getUriString(Context context, int resourceId) {
		return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
	}
}
