/*
 * Shows an integer value with increment and decrement buttons and a text view, bounded by a
 * minimum and a maximum that must both be at least 0. A button click moves the value by one
 * through setValue, which either clamps it to the bounds or wraps it to the opposite bound. A
 * private listener then passes the old and new values on to any listener the caller has set. The
 * text shows either the formatted number or, when displayed values are set, the entry at index
 * value minus minimum. Changing either bound recomputes whether wrapping is on.
 */
package com.qualario.sw.pet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualario.sw.pet.R;

import java.util.Locale;

public class ViewPickerNumber extends FrameLayout {
	private static final String TAG = ViewPickerNumber.class.getSimpleName();
	
	private int mValue;
	private int mMinValue;
	private int mMaxValue;
	private boolean mWrapSelectorWheel;
	private String[] mDisplayedValues;
	private OnValueChangeListener mOnValueChangedListener;
	private OnValueChangeListener mAbstractOnValueChangeListener;
	private Formatter mFormatter;
	private ImageButton mIncrementButton;
	private ImageButton mDecrementButton;
	private TextView mTextView;  
	/**
	 * Only this array's length, 5, is used, as the wrap threshold in setMinValue, setMaxValue and
	 * setWrapSelectorWheel.
	 */
	private final int[] mSelectorIndices = new int[] { 
			Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
			Integer.MIN_VALUE, Integer.MIN_VALUE
	};
	
	public interface OnValueChangeListener {
        /**
         * Called upon a change of the current value.
         *
         * @param picker The ViewPickerNumber associated with this listener.
         * @param oldVal The previous value.
         * @param newVal The new value.
         */
        void onValueChange(ViewPickerNumber picker, int oldVal, int newVal);
    }
	
	public interface Formatter {
	    /**
	     * Formats a string representation of the current value.
	     * 
	     * @param value The currently selected value.
	     * @return A formatted string representation.
	     */
	    String format(int value);
	}
	
	/**
	 * Pads to two digits, so 7 becomes "07" while 123 stays "123"; the builder, formatter and
	 * argument array are reused on every call with no locking.
	 */
	public static final Formatter TWO_DIGIT_FORMATTER =
            new Formatter() {
                final StringBuilder mBuilder = new StringBuilder();
                final java.util.Formatter mFmt = new java.util.Formatter(mBuilder, Locale.US);
                final Object[] mArgs = new Object[1];

                @Override
                public String format(int value) {
                    mArgs[0] = value;
                    // Clearing the builder first leaves only this call's output for toString to
                    // return.
                    mBuilder.delete(0, mBuilder.length());
                    mFmt.format("%02d", mArgs);
                    return mFmt.toString();
                }
            };
    /**
     * Uses the same reuse scheme as TWO_DIGIT_FORMATTER but pads to three digits, so 7 becomes
     * "007".
     */
    public static final Formatter THREE_DIGIT_FORMATTER =
            new Formatter() {
                final StringBuilder mBuilder = new StringBuilder();
                final java.util.Formatter mFmt = new java.util.Formatter(mBuilder, Locale.US);
                final Object[] mArgs = new Object[2];

                @Override
                public String format(int value) {
                    mArgs[0] = value;
                    mBuilder.delete(0, mBuilder.length());
                    mFmt.format("%03d", mArgs);
                    return mFmt.toString();
                }
            };
	
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any clicked view other than the increment button counts as a decrement.
			if(v.getId() == R.id.increment) {
				doChangeCurrentByOne(true);
			} else {
				doChangeCurrentByOne(false);
			}
		}
	};

	public ViewPickerNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Wraps the caller's listener so that internal code can notify without checking whether
		// one has been set.
		mAbstractOnValueChangeListener = new OnValueChangeListener() {
			@Override
			public void onValueChange(ViewPickerNumber picker, int oldVal, int newVal) {
				if(mOnValueChangedListener != null) {
					mOnValueChangedListener.onValueChange(picker, oldVal, newVal);
				}
			}
		};
		
		inflate(context, R.layout.view_picker_number, this);
		
		mIncrementButton = (ImageButton)findViewById(R.id.increment);
		mIncrementButton.setOnClickListener(onClickListener);
		
		mTextView = (TextView)findViewById(R.id.numberpicker_text);
		
		mDecrementButton = (ImageButton)findViewById(R.id.decrement);
		mDecrementButton.setOnClickListener(onClickListener);
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPickerNumber);
			if(a.hasValue(R.styleable.ViewPickerNumber_incrementImage)) {
				int incrementResId = a.getResourceId(R.styleable.ViewPickerNumber_incrementImage, -1);
				if (incrementResId != -1) {
					mIncrementButton.setImageResource(incrementResId);
				}
			}
			if(a.hasValue(R.styleable.ViewPickerNumber_decrementImage)) {
				int decrementResId = a.getResourceId(R.styleable.ViewPickerNumber_decrementImage, -1);
				if (decrementResId != -1) {
					mDecrementButton.setImageResource(decrementResId);
				}
			}
			a.recycle();
		}
	}

	public ViewPickerNumber(Context context) {
		this(context, null);
	}

	public ViewPickerNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    
    /**
     * Set the listener to be notified on change of the current value.
     * 
     * @param onValueChangedListener The listener.
     */
    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        mOnValueChangedListener = onValueChangedListener;
    }
	
	public int getValue() {
		return mValue;
	}

	/**
	 * Compares the raw argument before bounding it. With min 0 and max 10, setValue(11) gives 10
	 * when not wrapping and 0 when wrapping, while setValue(-1) gives 0 or 10.
	 */
	public void setValue(int value) {
		if (mValue != value) {
			if (value < mMinValue) {
				value = isWrapSelectorWheel() ? mMaxValue : mMinValue;
			}
			if (value > mMaxValue) {
				value = isWrapSelectorWheel() ? mMinValue : mMaxValue;
			}

			mValue = value;
			
			updateTextView();
		}
	}
	public int getMinValue() {
		return mMinValue;
	}

	public void setMinValue(int minValue) {
		if (mMinValue != minValue) {
			if (minValue < 0) {
				throw new IllegalArgumentException("minValue must be >= 0");
			}

			mMinValue = minValue;

			// Raising the minimum above the current value pulls the value up to it without
			// notifying the listener.
			if (mMinValue > mValue) {
				mValue = mMinValue;
			}

			// Wrapping is on only when the range exceeds 5, for example min 0 and max 6; at a
			// range of 5 or less it is turned off.
			setWrapSelectorWheel(mMaxValue - mMinValue > mSelectorIndices.length);
			updateTextView();
		}
	}
	public int getMaxValue() {
		return mMaxValue;
	}

	public void setMaxValue(int maxValue) {
		if (mMaxValue != maxValue) {
			if (maxValue < 0) {
				throw new IllegalArgumentException("maxValue must be >= 0");
			}

			mMaxValue = maxValue;

			// Lowering the maximum below the current value pulls the value down to it without
			// notifying the listener.
			if (mMaxValue < mValue) {
				mValue = mMaxValue;
			}

			setWrapSelectorWheel(mMaxValue - mMinValue > mSelectorIndices.length);
			updateTextView();
		}
	}
	public String[] getDisplayedValues() {
		return mDisplayedValues;
	}
	public void setDisplayedValues(String[] displayedValues) {
		if (mDisplayedValues != displayedValues) {
			mDisplayedValues = displayedValues;
			updateTextView();
		}
	}
	public boolean isWrapSelectorWheel() {
		return mWrapSelectorWheel;
	}
	public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
		// Turning wrap on with a range under 5 throws; a range of exactly 5 is accepted here,
		// although setMinValue and setMaxValue pass false for it.
		if (wrapSelectorWheel && (mMaxValue - mMinValue) < mSelectorIndices.length) {
			throw new IllegalStateException("Range less than selector items count.");
		}
		if (wrapSelectorWheel != mWrapSelectorWheel) {
			mWrapSelectorWheel = wrapSelectorWheel;
		}
	}
	public void setFormatter(Formatter formatter) {
		if(formatter != mFormatter) {
			mFormatter = formatter;
			updateTextView();
		}
	}
	
	private String formatNumber(int value) {
		// Falls back to the plain decimal string when no formatter is set.
		return (mFormatter != null) ? mFormatter.format(value) : String.valueOf(value);
	}
	
	private void doChangeCurrentByOne(boolean increment) {
		if(increment) {
			doChangeCurrent(mValue + 1);
		} else {
			doChangeCurrent(mValue - 1);
		}
	}

	/**
	 * Notifies with mValue after setValue has bounded it, so a step at an end without wrapping
	 * reports equal values; incrementing at max 10 reports old 10 and new 10.
	 */
	private void doChangeCurrent(int newValue) {
		if(mValue != newValue) {
			int oldValue = mValue;
			setValue(newValue);
			
			mAbstractOnValueChangeListener.onValueChange(this, oldValue, mValue);
		}
	}
	
	private void updateTextView() {
		if(mDisplayedValues == null) {
			mTextView.setText(formatNumber(mValue));
		} else {
			// With displayed values set, the array is indexed by the offset from the minimum, so
			// it needs at least max minus min plus one entries; with min 1 and value 3 it shows
			// entry 2.
			mTextView.setText(mDisplayedValues[mValue - mMinValue]);
		}
	}
}
