/*
 * Clamping helpers for percentages in 0 to 100 and for a general 0 to max range, plus two-digit
 * zero padding.
 */
package com.qualario.sw.pet.game.util;

public class MathEx {

	public static int restrictPer(int v){
		return Math.min(100, Math.max(0, v));
	}

	public static long restrictPer(long v){
		return Math.min(100l, Math.max(0l, v));
	}	
	
	public static double restrictPer(double v){
		return Math.min(100, Math.max(0, v));
	}
	
	public static int restrict(int v, int max){
		return Math.min(max, Math.max(0, v));
	}

	/**
	 * Pads values below 10 with one leading zero, so 7 gives "07" and 12 gives "12".
	 */
	public static String getNumStr(int value){
		return value < 10 ? "0" + Integer.toString(value) : Integer.toString(value);		
	}
	
}
