/*
 * Stand-in for the Sony Smart Extension SDK's ControlTouchEvent, which can't be had: one touch on
 * the accessory display as the host reports it (action 0 press, 1 long press, 2 release).
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlTouchEvent {

	private final int mAction;
	private final long mTimeStamp;
	private final int mX;
	private final int mY;

	public ControlTouchEvent(int action, long timeStamp, int x, int y) {
		mAction = action;
		mTimeStamp = timeStamp;
		mX = x;
		mY = y;
	}

	public int getAction() {
		return mAction;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}
}
