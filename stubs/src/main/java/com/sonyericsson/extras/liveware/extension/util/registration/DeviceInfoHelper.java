/*
 * Stand-in for the Sony Smart Extension SDK's DeviceInfoHelper, which can't be had: checks on the
 * accessories of a host, written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorManager;

public class DeviceInfoHelper {

	private static final int SMARTWATCH_2_API_LEVEL = 2;
	private static final int SMARTWATCH_2_WIDTH = 220;
	private static final int SMARTWATCH_2_HEIGHT = 176;

	/** True when the host speaks control API 2 and one of its accessories has the SmartWatch 2 display. */
	public static boolean isSmartWatch2ApiAndScreenDetected(Context context, String hostAppPackageName) {
		RegistrationAdapter host = RegistrationAdapter.getHostApplication(context, hostAppPackageName);
		if (host.getControlApiVersion() < SMARTWATCH_2_API_LEVEL) {
			return false;
		}
		for (DeviceInfo device : host.getDevices()) {
			for (DisplayInfo display : device.getDisplays()) {
				if (display.sizeEquals(SMARTWATCH_2_WIDTH, SMARTWATCH_2_HEIGHT)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isSensorSupported(Context context, String hostAppPackageName, String sensorType) {
		return new AccessorySensorManager(context, hostAppPackageName).getSensor(sensorType) != null;
	}
}
