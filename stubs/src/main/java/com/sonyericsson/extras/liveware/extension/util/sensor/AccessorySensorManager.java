/*
 * Stand-in for the Sony Smart Extension SDK's AccessorySensorManager, which can't be had: finds a
 * sensor of the host's accessories by its type name, through the registration stand-in's devices.
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

import android.content.Context;

import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;

public class AccessorySensorManager {

	private final Context mContext;
	private final String mHostAppPackageName;

	public AccessorySensorManager(Context context, String hostAppPackageName) {
		mContext = context;
		mHostAppPackageName = hostAppPackageName;
	}

	/**
	 * @return the first sensor of that type on the host's devices, or null when there is none
	 */
	public AccessorySensor getSensor(String sensorType) {
		for (DeviceInfo device : RegistrationAdapter.getHostApplication(mContext, mHostAppPackageName).getDevices()) {
			for (AccessorySensor sensor : device.getSensors()) {
				if (sensor.getType() != null && sensorType.equals(sensor.getType().getName())) {
					return sensor;
				}
			}
		}
		return null;
	}
}
