/*
 * Stand-in for the Sony Smart Extension SDK's ControlObjectClickEvent, which can't be had: a click on
 * one view (layout reference) of the layout the control shows.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlObjectClickEvent {

	private final int mClickType;
	private final int mLayoutReference;

	public ControlObjectClickEvent(int clickType, int layoutReference) {
		mClickType = clickType;
		mLayoutReference = layoutReference;
	}

	public int getClickType() {
		return mClickType;
	}

	public int getLayoutReference() {
		return mLayoutReference;
	}
}
