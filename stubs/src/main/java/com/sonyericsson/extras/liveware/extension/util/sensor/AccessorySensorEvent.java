/*
 * Stand-in for the Sony Smart Extension SDK's AccessorySensorEvent, which can't be had: one reading
 * of an accessory sensor, as SensorStepDetector reads it.
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

public class AccessorySensorEvent {

	private final float[] mValues;

	public AccessorySensorEvent(float[] values) {
		mValues = values;
	}

	public float[] getSensorValues() {
		return mValues;
	}
}
