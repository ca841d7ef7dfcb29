/*
 * Stand-in for the threeword library's BitmapLib, which can't be had: written from this project's
 * callers (a bitmap as the PNG bytes the watch host takes as image data).
 */
package com.threeword.lib.graphics;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapLib {

	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
