/*
 * Decides whether and where to deliver a notification, then posts it to the phone's status bar,
 * the watch, or both. notification checks its inputs, builds a NotiHelper from the type, and
 * adjusts its flags from stored settings. The alarm bit is added only when alarms are on and the
 * time falls outside any private window. Vibrate is removed when disabled, and LCD is added when
 * enabled. notify then routes on those flags and sends nothing unless the alarm bit is set.
 */
package com.qualario.sw.pet.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.kg.lib337.io.Loader;
import com.qualario.sw.pet.App;
import com.qualario.sw.pet.R;
import com.qualario.sw.pet.watch.ProxyControl;
import com.threeword.lib.util.LogLib;

import java.util.Calendar;

public class NotiManager {

	private static final String TAG = NotiManager.class.getSimpleName();

	public static final int NOTIFICATION_ID = 1;

	private NotificationManager mNotificationManager;

	private static NotiManager sNotiManager;

	/**
	 * The JVM initialises the holder class once, on first access, and the static field then caches
	 * that same instance.
	 */
	public static NotiManager get() {
		if (sNotiManager == null) {
			sNotiManager = SingletonHolder.holder;
		}

		return sNotiManager;
	}

	public void notification(final NotiHelper.NotificationType type, final String imagePath, final String title, final String message, final String extras) {
		LogLib.d(TAG, "notifiy >>> type : " + type + " / imagePath : " + imagePath + " / title : " + title + " / message : " + message + " / extras : " + extras);

		if (type != null && imagePath != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(extras)) {
			NotiHelper nh = new NotiHelper(type);

			SharedPreferenceManager spm = SharedPreferenceManager.get(App.getContext());
			if (spm.getAlarmOnOff()) {
				if (spm.getPrivateOnOff()) {
					Calendar current = Calendar.getInstance();
					Calendar set = Calendar.getInstance();

					long startTime = spm.getPrivateStart();
					long endTime = spm.getPrivateEnd();

					// -1 is the stored default for a window that was never set. In that case no
					// alarm bit is added, so nothing is sent.
					if (startTime != -1 && endTime != -1) {
						set.setTimeInMillis(startTime);
						// Only the hour and minute of each stored time are used. They are moved
						// onto today's date with seconds and milliseconds zeroed, so the window
						// repeats every day.
						Calendar start = (Calendar) current.clone();
						start.set(Calendar.HOUR_OF_DAY, set.get(Calendar.HOUR_OF_DAY));
						start.set(Calendar.MINUTE, set.get(Calendar.MINUTE));
						start.set(Calendar.SECOND, 0);
						start.set(Calendar.MILLISECOND, 0);

						set.clear();
						set.setTimeInMillis(endTime);
						Calendar end = (Calendar) current.clone();
						end.set(Calendar.HOUR_OF_DAY, set.get(Calendar.HOUR_OF_DAY));
						end.set(Calendar.MINUTE, set.get(Calendar.MINUTE));
						end.set(Calendar.SECOND, 0);
						end.set(Calendar.MILLISECOND, 0);

						// A same-day window such as 09:00-17:00 is private only strictly between
						// its bounds, so at exactly 09:00:00.000 the alarm bit is still added.
						if (end.after(start)) {
							if (current.after(start) && current.before(end)) {
								LogLib.d(TAG, "onSendNotification >>> Private time");
								// 사용자가 설정한 Private 시간 적용되어 알림 미동작
							} else {
								nh.addFlag(NotiHelper.NOTIFY_ALARM);
							}
						} else {
							// Otherwise the window wraps past midnight. With 22:00-07:00, 23:30 is
							// after start and 06:00 is before end, so both are private, while
							// 12:00 matches neither and gets the alarm bit. Equal start and end
							// also land here, which makes every moment private except that exact
							// instant.
							if (current.after(start) || current.before(end)) {
								LogLib.d(TAG, "onSendNotification >>> Private time");
								// 사용자가 설정한 Private 시간 적용되어 알림 미동작
							} else {
								nh.addFlag(NotiHelper.NOTIFY_ALARM);
							}
						}
					} else {
						LogLib.d(TAG, "onSendNotification >>> Private time is null");
					}
				} else {
					nh.addFlag(NotiHelper.NOTIFY_ALARM);
				}
			} else {
				LogLib.d(TAG, "onSendNotification >>> Alarm off");
			}

			// Vibrate and LCD are set whatever the alarm outcome. notifyPhone never reads them, so
			// they reach only the helper that is passed to ProxyControl.
			if (!spm.getVibrateOnOff()) {
				nh.removeFlag(NotiHelper.NOTIFY_VIBRATE);
			}

			if (spm.getLcdOnOff()) {
				nh.addFlag(NotiHelper.NOTIFY_LCD);
			}

			notify(nh, imagePath, title, message, extras);
		} else {
			if (type == null) {
				LogLib.d(TAG, "notifiy >>> Type is null");
			}

			if (imagePath == null) {
				LogLib.d(TAG, "notifiy >>> Image is null");
			}

			if (TextUtils.isEmpty(title)) {
				LogLib.d(TAG, "notifiy >>> Title is null");
			}

			if (TextUtils.isEmpty(message)) {
				LogLib.d(TAG, "notifiy >>> Message is null");
			}
		}
	}

	/**
	 * This method sends notifications to the phone and watch.
	 * 
	 * @param notification
	 *            The NotificationHelper variable is used for distribution of notification depending on situation.
	 * @param imagePath
	 *            path of the image shown with the notification.
	 * @param title
	 *            notification title.
	 * @param message
	 *            notification message.
	 * @param extras
	 *            extra data passed on to the watch.
	 */
	private void notify(NotiHelper notification, final String imagePath, final String title, final String message, final String extras) {
		// Helpers built by notification always have a low byte of 0x10 or 0x11. The throw below is
		// reached only after a caller changes those bits, for example through setFlags.
		switch (notification.getFlags() & NotiHelper.NOTIFY_MASK) {
		case NotiHelper.NOTIFY_PHONE:
		case NotiHelper.NOTIFY_WATCH:
		case NotiHelper.NOTIFY_ALL:
			// Without the alarm bit the method returns silently; this is how alarm-off and private
			// time suppress delivery.
			if ((notification.getFlags() & NotiHelper.NOTIFY_ALARM) != 0) {
				if ((notification.getFlags() & NotiHelper.NOTIFY_PHONE) != 0) {
					LogLib.d("NotiManager", "notify >>> PHONE");

					notifyPhone(notification, imagePath, title, message, extras);
				}

				if ((notification.getFlags() & NotiHelper.NOTIFY_WATCH) != 0) {
					LogLib.d("NotiManager", "notify >>> WATCH");

					notifyWatch(notification, imagePath, title, message, extras);
				}
			}
			return;
		}

		throw new IllegalArgumentException("Must specify a valid notification flag");
	}

	private void notifyPhone(NotiHelper notification, final String imagePath, final String title, final String message, final String extras) {
		Context context = App.getContext();

		// The title doubles as ticker text, the image path is loaded as the large icon, and
		// auto-cancel removes the notification when it is tapped.
		Notification nf = new NotificationCompat.Builder(context).setAutoCancel(true).setSmallIcon(R.drawable.ic_notification).setTicker(title).setLargeIcon(Loader.loadBitmap(imagePath)).setContentTitle(title).setContentText(message).build();

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// A fixed id means each new phone notification replaces the previous one instead of
		// stacking.
		mNotificationManager.notify(NOTIFICATION_ID, nf);
	}

	private void notifyWatch(NotiHelper notification, final String imagePath, final String title, final String message, final String extras) {
		ProxyControl.get().onSendNotification(notification, imagePath, title, message, extras);
	}

	/**
	 * Singleton holder for NotiManager
	 */
	private static final class SingletonHolder {

		private static final NotiManager holder = new NotiManager();
	}
}
