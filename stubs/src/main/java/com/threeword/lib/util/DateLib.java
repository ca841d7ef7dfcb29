/*
 * Stand-in for the threeword library's DateLib, which can't be had: written from this project's
 * callers (a duration split into days, hours, minutes and seconds).
 */
package com.threeword.lib.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DateLib {

	/** E.g. 1 day 3 h 20 min in ms gives DAYS 1, HOURS 3, MINUTES 20, SECONDS 0. */
	public static Map<TimeUnit, Long> getDurationBreakdown(long millis) {
		Map<TimeUnit, Long> result = new EnumMap<TimeUnit, Long>(TimeUnit.class);
		result.put(TimeUnit.DAYS, TimeUnit.MILLISECONDS.toDays(millis));
		result.put(TimeUnit.HOURS, TimeUnit.MILLISECONDS.toHours(millis) % 24);
		result.put(TimeUnit.MINUTES, TimeUnit.MILLISECONDS.toMinutes(millis) % 60);
		result.put(TimeUnit.SECONDS, TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
		return result;
	}
}
