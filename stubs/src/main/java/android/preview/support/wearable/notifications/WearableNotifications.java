/*
 * Stand-in for android.preview.support.wearable.notifications.WearableNotifications, part of the
 * 2014 Android Wear developer preview, which can't be had: only the members ControlWear calls,
 * handing the pages and their actions on to the support library's NotificationCompat.
 */
package android.preview.support.wearable.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;

public final class WearableNotifications {

	private WearableNotifications() {
	}

	public static final class Builder {
		private final NotificationCompat.Builder mBuilder;

		public Builder(NotificationCompat.Builder builder) {
			mBuilder = builder;
		}

		public Builder addAction(Action action) {
			mBuilder.addAction(action.mAction);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}

	public static final class Action {
		private final NotificationCompat.Action mAction;

		private Action(NotificationCompat.Action action) {
			mAction = action;
		}

		public static final class Builder {
			private final NotificationCompat.Action.Builder mBuilder;

			public Builder(int icon, CharSequence title, PendingIntent intent) {
				mBuilder = new NotificationCompat.Action.Builder(icon, title, intent);
			}

			public Action build() {
				return new Action(mBuilder.build());
			}
		}
	}
}
