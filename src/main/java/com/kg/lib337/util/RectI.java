package com.kg.lib337.util;

/**
 * A rectangle in int pixels: position x, y and size w, h.
 */
public class RectI {

	public int x;
	public int y;
	public int w;
	public int h;

	public RectI(final int x, final int y, final int w, final int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
