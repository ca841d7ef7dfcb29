/*
 * Stand-in for the Sony Smart Extension SDK's AccessorySensorException, which can't be had: thrown
 * when a listener can't be registered on an accessory sensor (SensorPedometer catches it).
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

public class AccessorySensorException extends Exception {

	private static final long serialVersionUID = 1L;

	public AccessorySensorException(String message) {
		super(message);
	}
}
