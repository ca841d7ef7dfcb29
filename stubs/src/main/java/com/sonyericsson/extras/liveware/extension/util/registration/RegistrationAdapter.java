/*
 * Stand-in for the Sony Smart Extension SDK's RegistrationAdapter, which can't be had: what a host
 * application reports about itself and its accessories (read from the SmartConnectHost stand-in;
 * an unknown host has no devices).
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

import com.sonyericsson.extras.liveware.host.SmartConnectHost;

import java.util.List;

public class RegistrationAdapter {

	private final String mHostAppPackageName;

	private RegistrationAdapter(String hostAppPackageName) {
		mHostAppPackageName = hostAppPackageName;
	}

	public static RegistrationAdapter getHostApplication(Context context, String hostAppPackageName) {
		return new RegistrationAdapter(hostAppPackageName);
	}

	public List<DeviceInfo> getDevices() {
		return SmartConnectHost.getDevices(mHostAppPackageName);
	}

	public int getControlApiVersion() {
		return SmartConnectHost.getControlApiVersion(mHostAppPackageName);
	}
}
