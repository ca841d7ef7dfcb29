/*
 * Stand-in for the Sony Smart Extension SDK's aef.notification.Notification, which can't be had:
 * the content URIs of the host's notification tables (sources that registration creates and the
 * events an extension inserts). The host stand-in serves them.
 */
package com.sonyericsson.extras.liveware.aef.notification;

import android.net.Uri;

public class Notification {

	public static final String AUTHORITY = "com.sonyericsson.extras.liveware.aef.notification";

	private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

	public static class Source {
		public static final Uri URI = Uri.withAppendedPath(BASE_URI, "source");
	}

	public static class Event {
		public static final Uri URI = Uri.withAppendedPath(BASE_URI, "event");
	}
}
