/*
 * Stand-in for the Sony Smart Extension SDK's RegistrationInformation, which can't be had: what an
 * extension tells the host at registration, with the members this project overrides. ExtensionService
 * writes it into the host's tables.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;

public abstract class RegistrationInformation {

	public static final int API_NOT_REQUIRED = 0;

	public abstract int getRequiredControlApiVersion();

	public abstract int getRequiredSensorApiVersion();

	public abstract int getRequiredNotificationApiVersion();

	public abstract int getRequiredWidgetApiVersion();

	public int getTargetControlApiVersion() {
		return getRequiredControlApiVersion();
	}

	public boolean controlInterceptsBackButton() {
		return false;
	}

	public boolean supportsLowPowerMode() {
		return false;
	}

	public boolean isDisplaySizeSupported(int width, int height) {
		return false;
	}

	public boolean isSensorSupported(AccessorySensor sensor) {
		return false;
	}

	public abstract ContentValues getExtensionRegistrationConfiguration();

	public ContentValues[] getSourceRegistrationConfigurations() {
		return new ContentValues[0];
	}
}
