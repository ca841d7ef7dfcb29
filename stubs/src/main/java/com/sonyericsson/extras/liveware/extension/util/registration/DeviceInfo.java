/*
 * Stand-in for the Sony Smart Extension SDK's DeviceInfo, which can't be had: one accessory of a
 * host with its displays, inputs and sensors.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;

import java.util.List;

public class DeviceInfo {

	private final List<DisplayInfo> mDisplays;
	private final List<InputInfo> mInputs;
	private final List<AccessorySensor> mSensors;

	public DeviceInfo(List<DisplayInfo> displays, List<InputInfo> inputs, List<AccessorySensor> sensors) {
		mDisplays = displays;
		mInputs = inputs;
		mSensors = sensors;
	}

	public List<DisplayInfo> getDisplays() {
		return mDisplays;
	}

	public List<InputInfo> getInputs() {
		return mInputs;
	}

	public List<AccessorySensor> getSensors() {
		return mSensors;
	}
}
