/*
 * Carries one notification's type plus a mutable set of flag bits that decide where and how it is
 * delivered. The low byte, picked out by NOTIFY_MASK, holds the destination bits: phone at bit 0
 * and watch at bit 4. Alarm, LCD and vibrate sit at bits 20, 24 and 28, outside that mask. Each
 * NotificationType supplies on and off durations, a repeat count and starting flags. A helper
 * copies those flags when it is built, and callers then add or remove bits for this one
 * notification.
 */
package com.qualario.sw.pet.manager;

import java.io.Serializable;

public class NotiHelper implements Serializable {

	/**
	 * Global definitions
	 */
	private static final long serialVersionUID = -7319632159495033947L;

	/**
	 * NotificationHelper definitions
	 */
	public static final int NOTIFY_LCD = (1 << 24);
	public static final int NOTIFY_VIBRATE = (1 << 28);

	public static final int NOTIFY_ALARM = (1 << 20);

	public static final int NOTIFY_PHONE = (1 << 0);
	public static final int NOTIFY_WATCH = (1 << 4);

	public static final int NOTIFY_MASK = 0xFF;

	/**
	 * Both destination bits together give 0x11 (17), one of the three low-byte values that
	 * NotiManager's switch accepts.
	 */
	public static final int NOTIFY_ALL = (NOTIFY_PHONE | NOTIFY_WATCH);

	/**
	 * NotificationType definitions
	 */
	public enum NotificationType {

		/**
		 * Normal
		 */
		Normal(0, 0, 0, NOTIFY_WATCH),

		/**
		 * Notice
		 */
		Notice(0, 0, 0, NOTIFY_ALL),

		/**
		 * Status
		 */
		Caution(1000, 1000, 1, NOTIFY_ALL | NOTIFY_VIBRATE), Warning(1000, 1000, 2, NOTIFY_ALL | NOTIFY_VIBRATE);

		/**
		 * Notification type variables
		 */
		private int flags;
		private int repeats;
		private int onDuration;
		private int offDuration;

		/**
		 * NotificationType generator
		 */
		private NotificationType(int onDuration, int offDuration, int repeats, int flags) {
			this.onDuration = onDuration;
			this.offDuration = offDuration;
			this.repeats = repeats;
			this.flags = flags;
		}

		/**
		 * Getter methods
		 */
		public int getOnDuration() {
			return this.onDuration;
		}

		public int getOffDuration() {
			return this.offDuration;
		}

		public int getRepeats() {
			return this.repeats;
		}

		public int getFlags() {
			return this.flags;
		}
	}

	/**
	 * NotificationHelper variables
	 */
	private NotificationType mType;
	private int mFlags;

	/**
	 * NotificationHelper generator
	 * 
	 * @param type
	 *            NotificationType variable
	 */
	public NotiHelper(NotificationType type) {
		this.mType = type;
		// The flags are copied into mFlags so that addFlag and removeFlag change only this
		// notification, not the shared enum constant. type must be non-null, because its flags are
		// read here.
		this.mFlags = mType.getFlags();
	}

	/**
	 * Getter methods
	 */
	public NotificationType getType() {
		return this.mType;
	}

	public int getFlags() {
		return this.mFlags;
	}

	/**
	 * Setter methods
	 */
	public void setFlags(int flags) {
		mFlags = flags;
	}

	public void addFlag(int flag) {
		mFlags = (mFlags | flag);
	}

	public void removeFlag(int flag) {
		// Clears the given bits; clearing a bit that is not set leaves mFlags unchanged.
		mFlags = (mFlags & ~flag);
	}
}
