/*
 * Stand-in for the Sony Smart Extension SDK's KeyPadInfo, which can't be had: the key pad of an
 * accessory input.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public class KeyPadInfo {

	private final int mId;
	private final String mType;

	public KeyPadInfo(int id, String type) {
		mId = id;
		mType = type;
	}

	public int getId() {
		return mId;
	}

	public String getType() {
		return mType;
	}
}
