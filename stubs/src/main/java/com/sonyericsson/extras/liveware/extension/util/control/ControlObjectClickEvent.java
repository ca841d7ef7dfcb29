/*
 * Stand-in for the Sony Smart Extension SDK's ControlObjectClickEvent, which can't be had: a click on
 * one view (layout reference) of the layout the control shows.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlObjectClickEvent {

	private final int mClickType;
	private final int mLayoutReference;
	private final long mTimeStamp;

	public ControlObjectClickEvent(int clickType, int layoutReference, long timeStamp) {
		mClickType = clickType;
		mLayoutReference = layoutReference;
		mTimeStamp = timeStamp;
	}

	public int getClickType() {
		return mClickType;
	}

	public int getLayoutReference() {
		return mLayoutReference;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}
}
