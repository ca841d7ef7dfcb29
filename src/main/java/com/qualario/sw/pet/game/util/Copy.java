/*
 * Returns an IClone object's own getClone result, and returns any other object unchanged as the
 * same reference.
 */
package com.qualario.sw.pet.game.util;

import com.kg.lib337.util.IClone;

public class Copy {

	public static Object getClone(Object from) {
		return (from instanceof IClone) ? ((IClone)from).getClone() : from;
	}
}
