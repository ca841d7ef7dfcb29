/*
 * Stand-in for the Sony Smart Extension SDK's NotificationUtil, which can't be had: looks up the
 * host's notification source that registration created for this package and the given
 * extension specific id.
 */
package com.sonyericsson.extras.liveware.extension.util.notification;

import android.content.Context;
import android.database.Cursor;

import com.sonyericsson.extras.liveware.aef.notification.Notification;

public class NotificationUtil {

	/**
	 * @return the source's row id, or -1 when the host has no such source
	 */
	public static long getSourceId(Context context, String extensionSpecificId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Notification.Source.URI, new String[] {"_id"},
					"extension_specific_id = ? AND packageName = ?",
					new String[] {extensionSpecificId, context.getPackageName()}, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}
}
