/*
 * Static resource lookups for the watch screens in this package, all through the application
 * Context from App.getContext. They cover strings, colours, resource ids found by name, drawable
 * URI strings and a solid-colour bitmap sized to ControlManagerSW2's supported control.
 */
package com.qualario.sw.pet.watch.sony.control.sw2;

import android.content.Context;
import android.graphics.Bitmap;

import com.qualario.sw.pet.App;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.threeword.lib.extension.smartwatch.sony.control.ControlManagerSW2;

/**
 * The app's resources for the watch screens, by id or by name.
 */
class Res {

	private static Context context() {
		return App.getContext();
	}

	static String getString(int resId, Object... formatArgs) {
		return context().getString(resId, formatArgs);
	}

	static String[] getStringArray(int resId) {
		return context().getResources().getStringArray(resId);
	}

	static int getColor(int resId) {
		return context().getResources().getColor(resId);
	}

	/**
	 * A bitmap of the control's size filled with the colour.
	 */
	static Bitmap getBitmapFromColor(int colorResId) {
		// Width and height come from ControlManagerSW2, so the bitmap matches the control's size;
		// ARGB_8888 stores four bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(ControlManagerSW2.getSupportedControlWidth(context()),
				ControlManagerSW2.getSupportedControlHeight(context()), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(getColor(colorResId));
		return bitmap;
	}

	static int getIdentifier(String name, String defType, String defPackage) {
		return context().getResources().getIdentifier(name, defType, defPackage);
	}

	static int getId(String name) {
		// getIdentifier returns 0 when no resource of that name and type exists in the app
		// package, so callers get 0 for an unknown name.
		return getIdentifier(name, "id", context().getPackageName());
	}

	static int getDrawableResourceId(String name) {
		return getIdentifier(name, "drawable", context().getPackageName());
	}

	static String getDrawableResourceUriString(String name) {
		// An unknown name reaches ExtensionUtils as id 0.
		return ExtensionUtils.getUriString(context(), getDrawableResourceId(name));
	}

	static String getDrawableIconUriString(String name) {
		// Icons are looked up by name in the same way as any other drawable.
		return getDrawableResourceUriString(name);
	}
}
