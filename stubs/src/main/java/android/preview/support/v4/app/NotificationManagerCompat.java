/*
 * Stand-in for android.preview.support.v4.app.NotificationManagerCompat, part of the 2014 Android
 * Wear developer preview, which can't be had: only the members ControlWear calls, handing on to
 * the platform's NotificationManager.
 */
package android.preview.support.v4.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
	private final NotificationManager mManager;

	private NotificationManagerCompat(Context context) {
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationManagerCompat from(Context context) {
		return new NotificationManagerCompat(context);
	}

	public void notify(int id, Notification notification) {
		mManager.notify(id, notification);
	}

	public void cancelAll() {
		mManager.cancelAll();
	}
}
