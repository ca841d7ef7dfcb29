/*
 * Wraps the app's default SharedPreferences with typed getters and setters for notification,
 * tutorial and pedometer settings. get loads the preferences into a static field on its first call
 * and ignores the context after that. Because get is the only way to reach the singleton, the
 * field is set before any accessor runs. Setters use apply, so later reads see the new value at
 * once while the disk write happens in the background.
 */
package com.qualario.sw.pet.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceManager {

	private static final String KEY_VIBRATE_ONOFF = "KEY_VIBRATE_ONOFF";
	private static final String KEY_LCD_ONOFF = "KEY_LCD_ONOFF";
	private static final String KEY_ALARM_ONOFF = "KEY_ALARM_ONOFF";
	private static final String KEY_PRIVATE_ONOFF = "KEY_PRIVATE_ONOFF";
	private static final String KEY_PRIVATE_START = "KEY_PRIVATE_START";
	private static final String KEY_PRIVATE_END = "KEY_PRIVATE_END";
	private static final String KEY_TUTORIAL_ONOFF = "KEY_TUTORIAL_ONOFF";
	private static final String KEY_PEDOMETER_GOAL = "KEY_PEDOMETER_GOAL";
	private static final String KEY_PEDOMETER_TIME = "KEY_PEDOMETER_TIME";
	private static final String KEY_PEDOMETER_RECOVERY = "KEY_PEDOMETER_RECOVERY";

	/**
	 * This static field is shared by the singleton, so the context passed to the first get decides
	 * which preferences are used.
	 */
	private static SharedPreferences mSharedPreferences;

	public static SharedPreferenceManager get(Context context) {
		if (mSharedPreferences == null) {
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		}

		return SingletonHolder.holder;
	}

	public boolean getVibrateOnOff() {
		// Vibrate and alarm default to on and LCD to off, so before any setting is saved, types
		// that carry the vibrate flag still vibrate.
		return mSharedPreferences.getBoolean(KEY_VIBRATE_ONOFF, true);
	}

	public void setVibrateOnOff(boolean onOff) {
		mSharedPreferences.edit().putBoolean(KEY_VIBRATE_ONOFF, onOff).apply();
	}

	public boolean getLcdOnOff() {
		return mSharedPreferences.getBoolean(KEY_LCD_ONOFF, false);
	}

	public void setLcdOnOff(boolean onOff) {
		mSharedPreferences.edit().putBoolean(KEY_LCD_ONOFF, onOff).apply();
	}

	public boolean getAlarmOnOff() {
		return mSharedPreferences.getBoolean(KEY_ALARM_ONOFF, true);
	}

	public void setAlarmOnOff(boolean onOff) {
		mSharedPreferences.edit().putBoolean(KEY_ALARM_ONOFF, onOff).apply();
	}

	public boolean getPrivateOnOff() {
		return mSharedPreferences.getBoolean(KEY_PRIVATE_ONOFF, false);
	}

	public void setPrivateOnOff(boolean onOff) {
		mSharedPreferences.edit().putBoolean(KEY_PRIVATE_ONOFF, onOff).apply();
	}

	public long getPrivateStart() {
		// -1 marks an unset private bound. NotiManager treats either bound at -1 as no window and
		// then adds no alarm bit.
		return mSharedPreferences.getLong(KEY_PRIVATE_START, -1);
	}

	public void setPrivateStart(long time) {
		mSharedPreferences.edit().putLong(KEY_PRIVATE_START, time).apply();
	}

	public long getPrivateEnd() {
		return mSharedPreferences.getLong(KEY_PRIVATE_END, -1);
	}

	public void setPrivateEnd(long time) {
		mSharedPreferences.edit().putLong(KEY_PRIVATE_END, time).apply();
	}

	public void setTutorialOnOff(boolean onOff) {
		mSharedPreferences.edit().putBoolean(KEY_TUTORIAL_ONOFF, onOff).apply();
	}

	public boolean getTutorialOnOff() {
		// Defaults to true, so the tutorial counts as on until it is set otherwise.
		return mSharedPreferences.getBoolean(KEY_TUTORIAL_ONOFF, true);
	}

	public void setPedometerGoal(int goal) {
		mSharedPreferences.edit().putInt(KEY_PEDOMETER_GOAL, goal).apply();
	}

	public int getPedometerGoal() {
		return mSharedPreferences.getInt(KEY_PEDOMETER_GOAL, 0);
	}

	public void setPedometerTime(long time) {
		mSharedPreferences.edit().putLong(KEY_PEDOMETER_TIME, time).apply();
	}

	public long getPedometerTime() {
		// -1 means no pedometer time has been stored yet.
		return mSharedPreferences.getLong(KEY_PEDOMETER_TIME, -1);
	}

	public void setPedometerRecovery(boolean recovery) {
		mSharedPreferences.edit().putBoolean(KEY_PEDOMETER_RECOVERY, recovery).apply();
	}

	public boolean getPedometerRecovery() {
		return mSharedPreferences.getBoolean(KEY_PEDOMETER_RECOVERY, false);
	}

	private static final class SingletonHolder {

		private static final SharedPreferenceManager holder = new SharedPreferenceManager();
	}
}
