/*
 * Stand-in for the Sony Smart Extension SDK's AccessorySensorType, which can't be had: the type of
 * an accessory sensor, known by its name ("Accelerometer" in RegistrationInformationExtends).
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

public class AccessorySensorType {

	private final String mName;

	public AccessorySensorType(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
