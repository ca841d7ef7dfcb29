package com.qualario.sw.pet.watch.sony.control.sw1;

import android.content.Context;
import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * Control for a SmartWatch (first model) host, picked by ServiceExtends when its display is 128x128.
 */
public class ControlSWTemplate extends ControlExtension {

	private static final int WIDTH = 128;
	private static final int HEIGHT = 128;

	public ControlSWTemplate(final String hostAppPackageName, final Context context, final Handler handler) {
		super(context, hostAppPackageName);
	}

	public static int getSupportedControlWidth(final Context context) {
		return WIDTH;
	}

	public static int getSupportedControlHeight(final Context context) {
		return HEIGHT;
	}
}
