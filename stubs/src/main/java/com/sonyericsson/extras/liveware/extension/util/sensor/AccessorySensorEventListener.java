/*
 * Stand-in for the Sony Smart Extension SDK's AccessorySensorEventListener, which can't be had:
 * written from this project's callers (SensorStepDetector implements it).
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

public interface AccessorySensorEventListener {

	void onSensorEvent(AccessorySensorEvent accessorySensorEvent);
}
