/*
 * Stand-in for the Sony Smart Extension SDK's AccessorySensor, which can't be had: one sensor of an
 * accessory as the host describes it, with the members this project calls. The real SDK streams
 * readings from the host app; here the listener registered on a sensor is kept in process and the
 * host stand-in hands readings to it through deliver().
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

import java.util.HashMap;
import java.util.Map;

public class AccessorySensor {

	/** Listener registered on each sensor, keyed by host app package and sensor id. */
	private static final Map<String, AccessorySensorEventListener> sListeners = new HashMap<String, AccessorySensorEventListener>();

	private final String mHostAppPackageName;
	private final int mSensorId;
	private final AccessorySensorType mType;
	private final String mName;
	private final float mResolution;
	private final int mMinimumDelay;
	private final float mMaximumRange;
	private final boolean mInterruptModeSupported;

	public AccessorySensor(String hostAppPackageName, int sensorId, AccessorySensorType type, String name,
			float resolution, int minimumDelay, float maximumRange, boolean interruptModeSupported) {
		mHostAppPackageName = hostAppPackageName;
		mSensorId = sensorId;
		mType = type;
		mName = name;
		mResolution = resolution;
		mMinimumDelay = minimumDelay;
		mMaximumRange = maximumRange;
		mInterruptModeSupported = interruptModeSupported;
	}

	public int getSensorId() {
		return mSensorId;
	}

	public AccessorySensorType getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}

	public float getResolution() {
		return mResolution;
	}

	public int getMinimumDelay() {
		return mMinimumDelay;
	}

	public float getMaximumRange() {
		return mMaximumRange;
	}

	public boolean isInterruptModeSupported() {
		return mInterruptModeSupported;
	}

	public void registerInterruptListener(AccessorySensorEventListener listener) throws AccessorySensorException {
		if (!mInterruptModeSupported) {
			throw new AccessorySensorException("Interrupt mode not supported by " + mName);
		}
		register(listener);
	}

	public void registerFixedRateListener(AccessorySensorEventListener listener, int rate) throws AccessorySensorException {
		register(listener);
	}

	public void unregisterListener() {
		synchronized (sListeners) {
			sListeners.remove(key(mHostAppPackageName, mSensorId));
		}
	}

	private void register(AccessorySensorEventListener listener) throws AccessorySensorException {
		if (listener == null) {
			throw new AccessorySensorException("listener == null");
		}
		synchronized (sListeners) {
			sListeners.put(key(mHostAppPackageName, mSensorId), listener);
		}
	}

	/**
	 * Host side: hands one reading of a host's sensor to the listener registered on it.
	 * @return false when no listener is registered on that sensor
	 */
	public static boolean deliver(String hostAppPackageName, int sensorId, float[] values) {
		final AccessorySensorEventListener listener;
		synchronized (sListeners) {
			listener = sListeners.get(key(hostAppPackageName, sensorId));
		}
		if (listener == null) {
			return false;
		}
		listener.onSensorEvent(new AccessorySensorEvent(values));
		return true;
	}

	private static String key(String hostAppPackageName, int sensorId) {
		return hostAppPackageName + "/" + sensorId;
	}
}
