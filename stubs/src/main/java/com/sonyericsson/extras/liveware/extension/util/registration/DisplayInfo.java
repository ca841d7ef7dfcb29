/*
 * Stand-in for the Sony Smart Extension SDK's DisplayInfo, which can't be had: one display of an
 * accessory as the host describes it.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public class DisplayInfo {

	private final int mId;
	private final int mWidth;
	private final int mHeight;
	private final int mColors;
	private final int mRefreshRate;
	private final int mLatency;

	public DisplayInfo(int id, int width, int height, int colors, int refreshRate, int latency) {
		mId = id;
		mWidth = width;
		mHeight = height;
		mColors = colors;
		mRefreshRate = refreshRate;
		mLatency = latency;
	}

	public int getId() {
		return mId;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getColors() {
		return mColors;
	}

	public int getRefreshRate() {
		return mRefreshRate;
	}

	public int getLatency() {
		return mLatency;
	}

	public boolean sizeEquals(int width, int height) {
		return mWidth == width && mHeight == height;
	}
}
