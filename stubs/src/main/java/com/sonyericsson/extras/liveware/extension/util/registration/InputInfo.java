/*
 * Stand-in for the Sony Smart Extension SDK's InputInfo, which can't be had: one input of an
 * accessory (its key pad, if it has one).
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public class InputInfo {

	private final int mId;
	private final boolean mEnabled;
	private final KeyPadInfo mKeyPad;

	public InputInfo(int id, boolean enabled, KeyPadInfo keyPad) {
		mId = id;
		mEnabled = enabled;
		mKeyPad = keyPad;
	}

	public int getId() {
		return mId;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public KeyPadInfo getKeyPad() {
		return mKeyPad;
	}
}
