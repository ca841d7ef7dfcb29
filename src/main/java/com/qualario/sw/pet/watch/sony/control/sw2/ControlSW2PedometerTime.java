/*
 * Lets the watch user set the stored pedometer time with up/down buttons for AM/PM, hour and
 * minute. The constructor loads the saved time into one Calendar and draws it. Each button shifts
 * that Calendar with Calendar.add and redraws it, so the shown digits come from the same object.
 * The positive button writes the Calendar's millis back to SharedPreferenceManager and leaves the
 * screen, while the negative button leaves without saving.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualario.sw.pet.R;
import com.qualario.sw.pet.manager.SharedPreferenceManager;
import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;

import java.util.Calendar;
import java.util.Locale;

public class ControlSW2PedometerTime extends ControlSW2Extends {

	/**
	 * Pads to two digits, so 7 minutes shows as "07".
	 */
	private static final String FORMAT = "%02d";

	/**
	 * Holds the full timestamp being edited, including its date, not just the time of day.
	 */
	private Calendar mCalendar;

	public ControlSW2PedometerTime(Context context, String hostAppPackageName, ControlManagerSW2 controlManager,
			Intent intent) {
		super(context, hostAppPackageName, controlManager, intent);
		init();
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		super.onObjectClick(event);

		// Only short clicks are handled; other click types change nothing.
		if (event.getClickType() == Control.Intents.CLICK_TYPE_SHORT) {
			switch (event.getLayoutReference()) {
			case R.id.sw_2_pedometer_time_ampm_up:
			case R.id.sw_2_pedometer_time_ampm_down:
				onClickAmPm();
				break;
			case R.id.sw_2_pedometer_time_hour_up:
				onClickHour(1);
				break;
			case R.id.sw_2_pedometer_time_hour_down:
				onClickHour(-1);
				break;
			case R.id.sw_2_pedometer_time_minute_up:
				onClickMinute(1);
				break;
			case R.id.sw_2_pedometer_time_minute_down:
				onClickMinute(-1);
				break;
			case R.id.sw_2_btn_positive:
				onClickPositive();
				break;
			case R.id.sw_2_btn_negative:
				onClickNegative();
				break;
			default:
				break;
			}
		}
	}

	private void onClickPositive() {
		SharedPreferenceManager.get(mContext).setPedometerTime(mCalendar.getTimeInMillis());
		mControlManager.onBackPressed();
	}

	private void onClickNegative() {
		mControlManager.onBackPressed();
	}

	/**
	 * Adding one AM_PM unit moves the time by twelve hours, so 9:30 AM becomes 9:30 PM, and going
	 * from PM rolls the date forward.
	 */
	private void onClickAmPm() {
		mCalendar.add(Calendar.AM_PM, 1);
		drawLayout(mCalendar);
	}

	/**
	 * Calendar.add carries across fields, so hour +1 at 11 PM gives 12 AM of the next day.
	 */
	private void onClickHour(int hour) {
		mCalendar.add(Calendar.HOUR, hour);
		drawLayout(mCalendar);
	}

	/**
	 * Also carries into the hour, so minute +1 at 10:59 gives 11:00.
	 */
	private void onClickMinute(int minute) {
		mCalendar.add(Calendar.MINUTE, minute);
		drawLayout(mCalendar);
	}

	private void init() {

		// load the stored pedometer time
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(SharedPreferenceManager.get(mContext).getPedometerTime());
		drawLayout(mCalendar);
	}

	private void drawLayout(Calendar calendar) {
		Bundle[] datas = new Bundle[4];

		datas[0] = new Bundle();
		datas[0].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_view_indicator_common_title);
		datas[0].putString(Control.Intents.EXTRA_TEXT, Res.getString(R.string.sw_pedometer_time_title));

		datas[1] = new Bundle();
		// Locale.US fixes the marker to the English AM/PM text whatever the device language is.
		datas[1].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_pedometer_time_ampm);
		datas[1].putString(Control.Intents.EXTRA_TEXT,
				calendar.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.US));

		datas[2] = new Bundle();
		datas[2].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_pedometer_time_hour);
		// Calendar.HOUR runs from 0 to 11, so 0 is shown as 12 to read as a 12-hour clock; for
		// example, 00:15 shows "12" with "AM".
		datas[2].putString(Control.Intents.EXTRA_TEXT,
				String.format(FORMAT, calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)));

		datas[3] = new Bundle();
		datas[3].putInt(Control.Intents.EXTRA_LAYOUT_REFERENCE, R.id.sw_2_pedometer_time_minute);
		datas[3].putString(Control.Intents.EXTRA_TEXT, String.format(FORMAT, calendar.get(Calendar.MINUTE)));

		// The four bundles fill the title, marker, hour and minute text views of the pedometer
		// time layout in one call.
		showLayout(R.layout.sw_2_layout_pedometer_time, datas);
	}
}
