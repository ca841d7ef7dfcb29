/*
 * Compound time-of-day picker: an inflated layout supplies hour and minute number spinners and an
 * AM/PM radio group. In 12-hour mode the hour spinner holds 1–12 and mIsAm picks the half of the
 * day, and getHour turns that pair back into 0–23; in 24-hour mode the spinner holds the hour
 * directly and the group is hidden. The spinner and radio listeners keep the three controls
 * consistent, carrying minute wraps into the hour and flipping AM/PM across the 11↔12 step. Each
 * change ends in notifyTimeChanged, which reaches the optional outside listener.
 */
package com.qualario.sw.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.qualario.sw.pet.R;

import java.util.Calendar;
import java.util.Locale;

public class ViewPickerTime extends FrameLayout {

	private static final String TAG = ViewPickerTime.class.getSimpleName();

	private static final int HOURS_IN_HALF_DAY = 12;

	private OnTimeChangedListener mOnTimeChangedListener;

	private boolean mIs24HourView;
	/**
	 * Only read in 12-hour mode, where false means PM; it starts false, but the constructor's
	 * check of the AM button sets it true.
	 */
	private boolean mIsAm;

	private RadioGroup rgrpAmPm;

	private ViewPickerNumber mHourSpinner;
	private ViewPickerNumber mMinuteSpinner;

	private Locale mCurrentLocale;
	/**
	 * Built by setCurrentLocale and read only by the constructor to seed the starting hour and
	 * minute.
	 */
	private Calendar mTempCalendar;

	private RadioGroup.OnCheckedChangeListener onAmPmCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Code that flips mIsAm itself checks the group to match and notifies once its hour is set.
			if (mIsAm == (checkedId == R.id.btnAm)) return;
			mIsAm = checkedId == R.id.btnAm;
			updateAmPmControl();

			notifyTimeChanged();
		}
	};
	private ViewPickerNumber.OnValueChangeListener onHourChangeListener = new ViewPickerNumber.OnValueChangeListener() {
		@Override
		public void onValueChange(ViewPickerNumber spinner, int oldVal, int newVal) {
			if (!is24HourView()) {
				// Only a step between 11 and 12 crosses noon or midnight: 11 AM up to 12 becomes
				// 12 PM, and 12 PM down to 11 becomes 11 AM, while 12 to 1 keeps the same half.
				if ((oldVal == HOURS_IN_HALF_DAY - 1 && newVal == HOURS_IN_HALF_DAY)
						|| (oldVal == HOURS_IN_HALF_DAY && newVal == HOURS_IN_HALF_DAY - 1)) {
					mIsAm = !mIsAm;
					updateAmPmControl();
				}
			}
			notifyTimeChanged();
		}
	};
	private ViewPickerNumber.OnValueChangeListener onMinuteChangeListener = new ViewPickerNumber.OnValueChangeListener() {
		@Override
		public void onValueChange(ViewPickerNumber spinner, int oldVal, int newVal) {
			int minValue = mMinuteSpinner.getMinValue();
			int maxValue = mMinuteSpinner.getMaxValue();

			// A minute wrap from 59 to 0 carries one hour forward; in 12-hour mode, reaching 12
			// flips the half, so 11:59 AM plus one minute gives 12:00 PM.
			if (oldVal == maxValue && newVal == minValue) {
				int newHour = mHourSpinner.getValue() + 1;
				if (!is24HourView() && newHour == HOURS_IN_HALF_DAY) {
					mIsAm = !mIsAm;
					updateAmPmControl();
				}
				mHourSpinner.setValue(newHour);

			} else if (oldVal == minValue && newVal == maxValue) {
				int newHour = mHourSpinner.getValue() - 1;
				if (!is24HourView() && newHour == HOURS_IN_HALF_DAY - 1) {
					mIsAm = !mIsAm;
					updateAmPmControl();
				}
				mHourSpinner.setValue(newHour);
			}

			notifyTimeChanged();
		}
	};
	/**
	 * notifyTimeChanged reaches mOnTimeChangedListener through this, and the call is skipped while
	 * no outside listener is set.
	 */
	private OnTimeChangedListener onAbstractTimeChangedListener = new OnTimeChangedListener() {
		@Override
		public void onTimeChanged(ViewPickerTime timepicker, int currentHour, int currentMinute) {
			if (mOnTimeChangedListener != null) {
				mOnTimeChangedListener.onTimeChanged(timepicker, currentHour, currentMinute);
			}
		}
	};

	public ViewPickerTime(Context context) {
		this(context, null);
	}

	public ViewPickerTime(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewPickerTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Must run first, because every findViewById below looks in the inflated layout.
		inflate(context, R.layout.view_picker_time, this);

		// Creates mTempCalendar, which the last two statements of the constructor read.
		setCurrentLocale(Locale.getDefault());

		mHourSpinner = (ViewPickerNumber) findViewById(R.id.hour);
		mHourSpinner.setOnValueChangedListener(onHourChangeListener);

		mMinuteSpinner = (ViewPickerNumber) findViewById(R.id.minute);
		mMinuteSpinner.setMinValue(0);
		mMinuteSpinner.setMaxValue(59);
		mMinuteSpinner.setFormatter(ViewPickerNumber.TWO_DIGIT_FORMATTER);
		mMinuteSpinner.setOnValueChangedListener(onMinuteChangeListener);

		rgrpAmPm = (RadioGroup) findViewById(R.id.rgrpAmPm);
		rgrpAmPm.setOnCheckedChangeListener(onAmPmCheckedChangeListener);
		// The listener is attached first, so this check runs it and sets mIsAm to true.
		rgrpAmPm.check(R.id.btnAm);

		// Sets the 1–12 range for the default 12-hour mode before setHour writes a value into the
		// spinner.
		updateHourControl();
		updateAmPmControl();

		// setHour maps the hour of day into a spinner value and a half; for example, 15 becomes 3
		// with PM.
		setHour(mTempCalendar.get(Calendar.HOUR_OF_DAY));
		setMinute(mTempCalendar.get(Calendar.MINUTE));
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		mOnTimeChangedListener = listener;
	}

	/**
	 * For example, spinner 12 gives 0 with AM and 12 with PM, and spinner 3 with PM gives 3 % 12 +
	 * 12 = 15.
	 */
	public Integer getHour() {
		int currentHour = mHourSpinner.getValue();

		if (is24HourView()) {
			return currentHour;
		} else if (mIsAm) {
			return currentHour % HOURS_IN_HALF_DAY;
		} else {
			return (currentHour % HOURS_IN_HALF_DAY + HOURS_IN_HALF_DAY);
		}
	}

	public void setHour(Integer currentHour) {
		// A null or unchanged hour returns without notifying the listener.
		if (currentHour == null || currentHour == getHour()) {
			return;
		}

		if (!is24HourView()) {
			// The mapping is: 0 becomes 12 AM, 1–11 stay AM, 12 stays 12 PM, and 13–23 drop by 12
			// as PM.
			if (currentHour >= HOURS_IN_HALF_DAY) {
				mIsAm = false;

				if (currentHour > HOURS_IN_HALF_DAY) {
					currentHour = currentHour - HOURS_IN_HALF_DAY;
				}

			} else {
				mIsAm = true;

				if (currentHour == 0) {
					currentHour = HOURS_IN_HALF_DAY;
				}
			}

			updateAmPmControl();
		}

		mHourSpinner.setValue(currentHour);
		notifyTimeChanged();
	}

	public Integer getMinute() {
		return mMinuteSpinner.getValue();
	}

	public void setMinute(Integer currentMinute) {
		// An unchanged minute returns without notifying the listener.
		if (currentMinute == getMinute()) {
			return;
		}

		mMinuteSpinner.setValue(currentMinute);
		notifyTimeChanged();
	}

	public boolean is24HourView() {
		return mIs24HourView;
	}

	public void setIs24HourView(Boolean is24HourView) {
		if (mIs24HourView != is24HourView) {
			// The hour is read before the mode and the spinner range change, so the same hour of day
			// is kept across the switch.
			int currentHour = getHour();
			mIs24HourView = is24HourView;

			updateHourControl();
			setHour(currentHour);

			// Needed because setHour touches the radio group only in 12-hour mode and may return
			// early; this call shows or hides the group for the new mode.
			updateAmPmControl();
		}
	}

	/**
	 * Replaces the calendar only for a different locale; the first call always creates one, since
	 * mCurrentLocale starts null.
	 */
	private void setCurrentLocale(Locale locale) {
		if (!locale.equals(mCurrentLocale)) {
			mCurrentLocale = locale;
			mTempCalendar = Calendar.getInstance(locale);
		}
	}

	/**
	 * 24-hour mode uses 0–23 with two-digit labels; 12-hour mode uses 1–12 with the spinner's
	 * default formatting.
	 */
	private void updateHourControl() {
		if (is24HourView()) {
			mHourSpinner.setMinValue(0);
			mHourSpinner.setMaxValue(23);
			mHourSpinner.setFormatter(ViewPickerNumber.TWO_DIGIT_FORMATTER);

		} else {
			mHourSpinner.setMinValue(1);
			mHourSpinner.setMaxValue(HOURS_IN_HALF_DAY);
			mHourSpinner.setFormatter(null);
		}
	}

	/**
	 * Hides the radio group in 24-hour mode; otherwise it checks the button matching mIsAm and
	 * shows the group.
	 */
	private void updateAmPmControl() {
		if (is24HourView()) {
			if (rgrpAmPm != null) {
				rgrpAmPm.setVisibility(View.GONE);
			}

		} else {
			int checkedId = mIsAm ? R.id.btnAm : R.id.btnPm;

			if (rgrpAmPm != null) {
				rgrpAmPm.check(checkedId);
				rgrpAmPm.setVisibility(View.VISIBLE);
			}
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
	}

	/**
	 * Hour, minute and AM/PM changes end here: it announces a selection for accessibility, then
	 * reports the converted hour of day and the minute.
	 */
	private void notifyTimeChanged() {
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
		onAbstractTimeChangedListener.onTimeChanged(this, getHour(), getMinute());
	}

	/**
	 * hourOfDay comes from getHour, so in 12-hour mode it arrives already converted to the 24-hour
	 * clock.
	 */
	public interface OnTimeChangedListener {
		void onTimeChanged(ViewPickerTime timePicker, int hourOfDay, int minute);
	}
}
