/*
 * Stand-in for the Sony Smart Extension SDK's ControlTouchEvent, which can't be had: one touch on
 * the accessory display as the host reports it (action 0 press, 1 long press, 2 release).
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlTouchEvent {

	private final int mAction;

	public ControlTouchEvent(int action) {
		mAction = action;
	}

	public int getAction() {
		return mAction;
	}
}
